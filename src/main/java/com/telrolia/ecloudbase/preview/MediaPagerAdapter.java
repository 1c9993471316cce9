/*
 * FragmentPagerAdapter over a prebuilt fragment list supplied by the caller; getItem indexes the
 * list directly, and a null list counts as zero pages.
 */
package com.telrolia.ecloudbase.preview;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class MediaPagerAdapter extends FragmentPagerAdapter {

  private List<Fragment> fragments;

  public MediaPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
    super(fragmentManager);
    this.fragments = fragments;
  }

  @Override public Fragment getItem(int position) {
    return fragments.get(position);
  }

  @Override public int getCount() {
    return fragments == null ? 0 : fragments.size();
  }
}
