/*
 * Serves as the base for form rows, each one a ViewGroup holding its ItemData and the row's
 * parsed, typed value. bindItemData is the entry point. It parses the saved JSON, then calls the
 * subclass hooks in a fixed order. Subclasses change the value with setNowItemValue and write it
 * back with saveNowItemValue, which stores it as JSON in ItemData.nowItemValue. A row asks for its
 * child rows to be shown or hidden by writing ItemData.sonShowStatus. The activity observes that
 * value and updates the matching rows.
 */
package com.telrolia.issueupload.item.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.telrolia.inspectbase.GenericInspect;
import com.telrolia.issueupload.item.data.ItemData;
import com.telrolia.issueupload.item.data.ItemStatus;

/**
 * 表单项的基类：持有本项的数据(ItemData)和当前取值，取值以 JSON 存回 ItemData.nowItemValue；
 * 本项的子项显示状态经 ItemData.sonShowStatus 通知页面。
 *
 * @param <T> 取值类型
 */
public abstract class BaseIssueItem<T> extends ViewGroup {
    /**
     * Stays null until it is bound with a non-empty saved value or set by the subclass; this class
     * never calls initNowItemValue itself.
     */
    private T nowItemValue;
    private ItemData itemWrapperData;
    private boolean justForWatch;

    public BaseIssueItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** 新建一个空的取值 */
    public abstract T initNowItemValue();

    /** 从 JSON 解析取值 */
    public abstract T parseItemValue(String json);

    /** 按配置初始化控件和取值 */
    public abstract void initItemByConfigValue(ItemData itemWrapperData);

    /** 按配置的 format 调整展示格式 */
    public abstract void changeShowFormat();

    /** 仅查看时禁止编辑 */
    public abstract void changeEditState(boolean justForWatch);

    /** 由取值恢复控件状态 */
    public abstract void reInitAfterRecycle();

    /** 父项的显示状态改变时调用 */
    public abstract void whileParentChangeSonShowStatus(ItemStatus parentStatus);

    /**
     * 绑定一行数据：先解析已有的取值，再按配置初始化，然后由取值恢复控件并设置编辑状态
     */
    public void bindItemData(ItemData itemData, boolean justForWatch) {
        this.itemWrapperData = itemData;
        this.justForWatch = justForWatch;
        // A null or empty saved string leaves the value null, so every hook below must cope with a
        // null value on a fresh form.
        nowItemValue = TextUtils.isEmpty(itemData.getNowItemValue()) ? null : parseItemValue(itemData.getNowItemValue());
        // Format comes first, then config-driven setup, then restoring controls from the value,
        // and edit state last, once all controls exist.
        changeShowFormat();
        initItemByConfigValue(itemData);
        reInitAfterRecycle();
        changeEditState(justForWatch);
    }

    /** 保存当前取值到本项数据 */
    public void saveNowItemValue() {
        // An unbound row, or a null value, leaves the stored JSON as it was; nothing is cleared.
        if (itemWrapperData != null && nowItemValue != null) {
            // The value is turned into JSON with the shared Gson instance; parseItemValue must
            // read that same JSON shape back.
            itemWrapperData.setNowItemValue(GenericInspect.INSTANCE.getGSONInstance().toJson(nowItemValue));
        }
    }

    /** 显示或隐藏本项的子项 */
    public void changeSonShowStatus(boolean show) {
        if (itemWrapperData != null) {
            // Observers of sonShowStatus react to this write; the activity registers one per row
            // and shows or hides that row's child rows.
            itemWrapperData.getSonShowStatus().setValue(show ? ItemStatus.ITEM_STATUS_SHOW : ItemStatus.ITEM_STATUS_HIDE);
        }
    }

    public T getNowItemValue() {
        return nowItemValue;
    }

    public void setNowItemValue(T nowItemValue) {
        this.nowItemValue = nowItemValue;
    }

    public ItemData getItemWrapperData() {
        return itemWrapperData;
    }

    public boolean getJustForWatch() {
        return justForWatch;
    }
}
