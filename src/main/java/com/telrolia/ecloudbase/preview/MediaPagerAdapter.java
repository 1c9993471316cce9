package com.telrolia.ecloudbase.preview;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.n;

import java.util.List;

public class MediaPagerAdapter extends n {

  private List<Fragment> fragments;

  public MediaPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
    super(fragmentManager);
    this.fragments = fragments;
  }

  @Override public Fragment s(int position) {
    return fragments.get(position);
  }

  @Override public int d() {
    return fragments == null ? 0 : fragments.size();
  }
}
