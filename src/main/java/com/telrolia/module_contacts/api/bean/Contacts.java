/*
 * Plain data holders for a paged contacts response: a data section with departments, users and a
 * count, plus paging numbers. The nested DepartmentBean and UserBean types are also what
 * ChoiceActivity keeps as its selection and navigation stack, and what ChoiceResult carries back
 * out as JSON. Renaming a field therefore changes the JSON that is both read and written. Nothing
 * here validates values, and every field may be null or zero when the source omits it.
 */
package com.telrolia.module_contacts.api.bean;

import com.telrolia.ecloudbase.api.bean.BaseHttpBean;

import java.util.List;

/**
 * Extends BaseHttpBean, so whatever that base declares sits beside data and paging in the same
 * object; only the two fields below are declared here.
 */
public class Contacts extends BaseHttpBean {
    /**
     * Null when the response has no data key, so callers that drill into departments or users must
     * check it first.
     */
    private DataBean data;
    /**
     * Kept separate from data, so page numbers can be read without touching the department or user
     * lists.
     */
    private PagingBean paging;

    public DataBean getData() {
        return data;
    }

    public PagingBean getPaging() {
        return paging;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setPaging(PagingBean paging) {
        this.paging = paging;
    }

    /**
     * Four counters with no cross-checks: nothing here keeps pageIndex within totalPage or ties
     * totalCount to the size of any list.
     */
    public static class PagingBean {
        private int pageIndex;
        private int pageSize;
        private int totalCount;
        private int totalPage;

        public int getPageIndex() {
            return pageIndex;
        }

        public int getPageSize() {
            return pageSize;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public void setPageIndex(int pageIndex) {
            this.pageIndex = pageIndex;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }
    }

    /**
     * Departments and users come as two independent lists; a user's own membership is held in
     * UserBean.departments, not by nesting users under DepartmentBean.
     */
    public static class DataBean {
        private List<DepartmentBean> departments;
        /**
         * Primitive int, so a missing key reads as 0 rather than null; the same holds for every
         * int field in these types.
         */
        private int userNum;
        private List<UserBean> users;

        public List<DepartmentBean> getDepartments() {
            return departments;
        }

        public int getUserNum() {
            return userNum;
        }

        public List<UserBean> getUsers() {
            return users;
        }

        /**
         * Gson binds fields rather than setters, so the JSON key follows the field name.
         */
        public void setDepartments(List<DepartmentBean> departments) {
            this.departments = departments;
        }

        public void setUserNum(int userNum) {
            this.userNum = userNum;
        }

        public void setUsers(List<UserBean> users) {
            this.users = users;
        }

        /**
         * Used both for parsed departments and for entries ChoiceActivity builds itself. The
         * synthetic root it pushes sets only depId and parentId and leaves depName null, and that
         * empty name is how the activity later recognises and skips the root.
         */
        public static class DepartmentBean {
            private String address;
            private String areaCode;
            private String depCode;
            /**
             * Matched with equals against UserBean.DepartmentsBean.depId and against other
             * departments' parentId when the activity removes redundant selections, so both sides
             * must use the same text form.
             */
            private String depId;
            /**
             * An empty or null value marks the root entry for ChoiceActivity, which never returns
             * such a department in its result.
             */
            private String depName;
            private String fax;
            private String fullDepName;
            /**
             * Compared only against the depId of selected departments; for example, a department
             * with parentId "a" is dropped from the result when a department with depId "a" is
             * also selected.
             */
            private String parentId;
            private String phone;
            private String pinYin;
            private String remark;
            private int sortId;
            private String sysId;
            private int userNum;

            public String getAddress() {
                return address;
            }

            public String getAreaCode() {
                return areaCode;
            }

            public String getDepCode() {
                return depCode;
            }

            public String getDepId() {
                return depId;
            }

            public String getDepName() {
                return depName;
            }

            public String getFax() {
                return fax;
            }

            public String getFullDepName() {
                return fullDepName;
            }

            public String getParentId() {
                return parentId;
            }

            public String getPhone() {
                return phone;
            }

            public String getPinYin() {
                return pinYin;
            }

            public String getRemark() {
                return remark;
            }

            public int getSortId() {
                return sortId;
            }

            public String getSysId() {
                return sysId;
            }

            public int getUserNum() {
                return userNum;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public void setAreaCode(String areaCode) {
                this.areaCode = areaCode;
            }

            public void setDepCode(String depCode) {
                this.depCode = depCode;
            }

            public void setDepId(String depId) {
                this.depId = depId;
            }

            public void setDepName(String depName) {
                this.depName = depName;
            }

            public void setFax(String fax) {
                this.fax = fax;
            }

            public void setFullDepName(String fullDepName) {
                this.fullDepName = fullDepName;
            }

            public void setParentId(String parentId) {
                this.parentId = parentId;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public void setPinYin(String pinYin) {
                this.pinYin = pinYin;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public void setSortId(int sortId) {
                this.sortId = sortId;
            }

            public void setSysId(String sysId) {
                this.sysId = sysId;
            }

            public void setUserNum(int userNum) {
                this.userNum = userNum;
            }
        }

        /**
         * A user can belong to several departments, each given as its own DepartmentsBean entry.
         */
        public static class UserBean {
            /**
             * May be null or empty; ChoiceActivity then always keeps the user in its result,
             * because without memberships no selected department can cover the user.
             */
            private List<DepartmentsBean> departments;
            private int isHidePhone;
            private String realName;
            private String sex;
            private int sortId;
            private String telephone;
            private String userId;

            public List<DepartmentsBean> getDepartments() {
                return departments;
            }

            public int getIsHidePhone() {
                return isHidePhone;
            }

            public String getRealName() {
                return realName;
            }

            public String getSex() {
                return sex;
            }

            public int getSortId() {
                return sortId;
            }

            public String getTelephone() {
                return telephone;
            }

            public String getUserId() {
                return userId;
            }

            public void setDepartments(List<DepartmentsBean> departments) {
                this.departments = departments;
            }

            public void setIsHidePhone(int isHidePhone) {
                this.isHidePhone = isHidePhone;
            }

            public void setRealName(String realName) {
                this.realName = realName;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }

            public void setSortId(int sortId) {
                this.sortId = sortId;
            }

            public void setTelephone(String telephone) {
                this.telephone = telephone;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            /**
             * A reduced view of a department as seen from one user, holding its id and names but
             * no parentId, so it cannot by itself be used to walk the department tree.
             */
            public static class DepartmentsBean {
                private String depId;
                private String depName;
                private String fullDepName;
                private String officePhone;
                private String upost;

                public String getDepId() {
                    return depId;
                }

                public String getDepName() {
                    return depName;
                }

                public String getFullDepName() {
                    return fullDepName;
                }

                public String getOfficePhone() {
                    return officePhone;
                }

                public String getUpost() {
                    return upost;
                }

                public void setDepId(String depId) {
                    this.depId = depId;
                }

                public void setDepName(String depName) {
                    this.depName = depName;
                }

                public void setFullDepName(String fullDepName) {
                    this.fullDepName = fullDepName;
                }

                public void setOfficePhone(String officePhone) {
                    this.officePhone = officePhone;
                }

                public void setUpost(String upost) {
                    this.upost = upost;
                }
            }
        }
    }
}
