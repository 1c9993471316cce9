/*
 * Lets the user browse departments level by level, pick departments and users, and then returns
 * the picks as JSON. onCreate attaches the presenter and builds the views, then seeds
 * departmentStack with a root entry and asks the presenter to load it; the presenter answers
 * through showItems, showEmpty and showContent. The stack's last entry is the department on
 * screen: drilling in pushes an entry, and back pops until one entry is left. On confirm, picks
 * already covered by a chosen department are removed, and the rest go back under the "selected"
 * extra, the same format read at start.
 */
package com.telrolia.module_contacts.choice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.telrolia.ecloudbase.base.BaseActivity;
import com.telrolia.module_contacts.R;
import com.telrolia.module_contacts.api.bean.ChoiceResult;
import com.telrolia.module_contacts.api.bean.Contacts;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Description: 通讯录选择器 <br>
 */

@Route(path = "/contacts/choice")
public class ChoiceActivity extends BaseActivity<ContactsChoicePresenter> implements
    ContactsChoiceView, View.OnClickListener, ContactsChoiceAdapter.SelectListener {

    /**
     * Replaced by the lists parsed from the "selected" extra. A key missing from that JSON leaves
     * the list empty.
     */
    private List<Contacts.DataBean.UserBean> selectedUsers = new LinkedList<>();
    /**
     * Handed to the adapter on each showItems call, and read again by submitSelection,
     * isUserInSelectedDepartment and isParentSelected.
     */
    private List<Contacts.DataBean.DepartmentBean> selectedDepartments = new LinkedList<>();
    private ContactsChoiceAdapter adapter;
    /**
     * Navigation path from the root to the department on screen. It never becomes empty, since
     * onBackPressed only pops while more than one entry remains, so get(size - 1) is always valid.
     */
    private List<Contacts.DataBean.DepartmentBean> departmentStack = new LinkedList<>();
    private RelativeLayout noDataLayout;
    private TextView choiceButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contacts_activity_choice);

        mPresenter = new ContactsChoicePresenter();
        mPresenter.attachView(this);

        // initViews must run first: initData calls setConfirmEnabled, which needs choiceButton,
        // and load results go to the adapter built there.
        initViews();
        initData();
    }

    private void initData() {
        //初始化部门栈
        Contacts.DataBean.DepartmentBean department = new Contacts.DataBean.DepartmentBean();
        // Only depId and parentId are set, so depName stays null and later checks treat this entry
        // as the root.
        department.setDepId(mPresenter.getCurrentDepId());
        String randomId = UUID.randomUUID().toString();
        //当前部门没有上级部门，因此上级部门ID写一个不存在的随机ID
        department.setParentId(randomId.toLowerCase());
        departmentStack.add(department);
        mPresenter.loadContacts(departmentStack.get(0).getDepId());

        //初始化上次选择的数据
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        // The extra is the JSON written by submitSelection, so an earlier result passed back in
        // reopens the picker with those picks.
        String selected = bundle.getString("selected");
        if (TextUtils.isEmpty(selected)) {
            return;
        }

        // If parsing throws, or fromJson yields null so that getUserList throws, the exception is
        // printed and both lists keep their initial empty values.
        try {
            Gson gson = new Gson();
            ChoiceResult choiceResult = gson.fromJson(selected, ChoiceResult.class);
            selectedUsers = choiceResult.getUserList();
            selectedDepartments = choiceResult.getDepartmentList();
            if (selectedUsers == null) {
                selectedUsers = new LinkedList<>();
            }
            if (selectedDepartments == null) {
                selectedDepartments = new LinkedList<>();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Confirm starts enabled only when at least one earlier pick was restored; with no extra,
        // the early returns leave the button in its layout default state.
        if ((selectedUsers != null && selectedUsers.size() > 0)
            || (selectedDepartments != null && selectedDepartments.size() > 0)) {
            setConfirmEnabled(true);
        } else {
            setConfirmEnabled(false);
        }
    }

    private void initViews() {
        setupToolbar();
        setupRecyclerView();
        setupNoData();

        choiceButton = findViewById(R.id.tvChoice);
        choiceButton.setOnClickListener(this);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.topBar);
        //设置返回键点击事件
        View backView = toolbar.findViewById(R.id.imgBack);
        backView.setOnClickListener(this);
        //设置全选点击事件
        View choiceAllView = toolbar.findViewById(R.id.tvAll);
        choiceAllView.setOnClickListener(this);

        setSupportActionBar(toolbar);
    }

    private void setupRecyclerView() {
        RecyclerView recContacts = findViewById(R.id.recContacts);
        recContacts.setHasFixedSize(true);
        recContacts.setLayoutManager(new LinearLayoutManager(this));

        adapter = new ContactsChoiceAdapter(mPresenter.getCurrentUserId());
        adapter.setListener(this);
        recContacts.setAdapter(adapter);
    }

    private void setupNoData() {
        noDataLayout = findViewById(R.id.rlNodata);
        noDataLayout.setOnClickListener(this);
        View refreshView = noDataLayout.findViewById(R.id.tvRefresh);
        refreshView.setOnClickListener(this);
    }

    @Override
    public void setConfirmEnabled(boolean enabled) {
        if (enabled) {
            choiceButton.setEnabled(true);
        } else {
            choiceButton.setEnabled(false);
        }
    }

    @Override
    public void setSelectAllChecked(boolean checked) {
        // The tvAll label flips to the cancel text while everything is checked, and back to the
        // choose-all text otherwise.
        TextView choiceAllView = findViewById(R.id.tvAll);
        choiceAllView
            .setText(checked ? R.string.base_cancel : R.string.contacts_choice_all);
    }

    @Override
    public void onDepartmentClick(Contacts.DataBean.DepartmentBean departmentBean) {
        //每次进入子部门前，先把对应的部门信息入栈
        departmentStack.add(departmentBean);
        mPresenter.loadContacts(departmentBean.getDepId());
    }

    @Override
    public void onGroupClick() {
    }

    @Override
    public void showContent() {
        noDataLayout.setVisibility(View.GONE);
    }

    @Override
    public void showEmpty() {
        noDataLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The top of departmentStack tells the adapter which department the items belong to.
     */
    @Override
    public void showItems(List<Map<String, Object>> contactItems) {
        //根据数据和上次选择结果同步选中状态
        adapter.setData(contactItems, selectedUsers, selectedDepartments,
            departmentStack.get(departmentStack.size() - 1));
    }

    @Override
    public void onBackPressed() {
        // At depth above one, back steps up a level and reloads that department instead of
        // leaving; for example, stack [root, A, B] becomes [root, A] and A is reloaded.
        if (departmentStack.size() > 1) {
            departmentStack.remove(departmentStack.size() - 1);
            mPresenter.loadContacts(departmentStack.get(departmentStack.size() - 1).getDepId());
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tvRefresh) {
            // Refresh reloads the department on top of the stack, not the root.
            mPresenter.loadContacts(departmentStack.get(departmentStack.size() - 1).getDepId());
        } else if (view.getId() == R.id.tvChoice) {
            submitSelection();
        } else if (view.getId() == R.id.imgBack) {
            onBackPressed();
        } else if (view.getId() == R.id.tvAll) {
            // The boolean from syncRootDepartment picks the action: true clears the adapter's
            // selection, and false restores it.
            if (adapter.syncRootDepartment()) {
                adapter.clearSelection();
            } else {
                adapter.restoreSelection();
            }
        }
    }

    /**
     * 点击确定按钮，提交选择的结果
     */
    private void submitSelection() {
        ChoiceResult choiceResult = new ChoiceResult();
        //将选择的用户去重，规则：已选择了一个以上的部门（员工上级），不返回员工
        List<Contacts.DataBean.UserBean> choicedUsers = new ArrayList<>();
        // Example: with a named department D selected, a user whose departments include D's depId
        // is dropped, while a user with no departments is always kept.
        for (Contacts.DataBean.UserBean selectedUser : selectedUsers) {
            if (selectedUser.getDepartments() == null || selectedUser.getDepartments().size() == 0) {
                choicedUsers.add(selectedUser);
            } else if (!isUserInSelectedDepartment(selectedUser)) {
                choicedUsers.add(selectedUser);
            }
        }
        choiceResult.setUserList(choicedUsers);
        //将选择的部门去重，规则：已选择了上级，不返回下级
        List<Contacts.DataBean.DepartmentBean> choicedDepartments = new ArrayList<>();
        // Unnamed entries such as the synthetic root are never returned, and a department is
        // dropped only when its direct parent is selected. With A and its child B (parentId equal
        // to A's depId) both selected, only A is kept, but a grandchild is kept unless its own
        // parent is selected.
        for (Contacts.DataBean.DepartmentBean selectedDepartment : selectedDepartments) {
            if (!TextUtils.isEmpty(selectedDepartment.getDepName())) {
                if (!isParentSelected(selectedDepartment)) {
                    choicedDepartments.add(selectedDepartment);
                }
            }
        }
        choiceResult.setDepartmentList(choicedDepartments);

        //将部门和人员信息存储到intent对象中
        Intent intent = new Intent();
        Gson gson = new Gson();
        // setResult followed by finish hands this JSON to the calling activity with RESULT_OK.
        intent.putExtra("selected", gson.toJson(choiceResult));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * 当前用户是否包含在已选择的部门中
     *
     * @param selectedUser 当前用户
     * @return true - 包含 / false - 不包含
     */
    private boolean isUserInSelectedDepartment(Contacts.DataBean.UserBean selectedUser) {
        for (Contacts.DataBean.DepartmentBean departmentBean : selectedDepartments) {
            if (TextUtils.isEmpty(departmentBean.getDepName())) {
                //跳过根部门
                continue;
            }
            for (Contacts.DataBean.UserBean.DepartmentsBean departmentsBean : selectedUser
                .getDepartments()) {
                // Calls equals on the membership's depId, so each membership entry needs a
                // non-null depId.
                if (departmentsBean.getDepId().equals(departmentBean.getDepId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 当前部门的上级部门是否已被选中
     *
     * @param currentDepartment 当前部门
     * @return true - 已被选中 / false - 未选中
     */
    private boolean isParentSelected(Contacts.DataBean.DepartmentBean currentDepartment) {
        // A null or empty parentId means no parent can be selected, so such a department is always
        // kept.
        if (TextUtils.isEmpty(currentDepartment.getParentId())) {
            //没有父部门
            return false;
        }
        for (Contacts.DataBean.DepartmentBean departmentBean : selectedDepartments) {
            if (TextUtils.isEmpty(departmentBean.getDepName())) {
                //跳过根部门
                continue;
            }
            // Roots are skipped above, so a department whose parentId equals the root's depId is
            // kept even if the root itself was picked.
            if (currentDepartment.getParentId().equals(departmentBean.getDepId())) {
                return true;
            }
        }
        return false;
    }
}
