/*
 * Holds one row of core_mode_roles_rx via MyBatis-Plus: service, group id, menu number, actions
 * and menu range, all stored as strings with no parsing or validation. equals checks identity,
 * type, canEqual and DaoBase's equals, then compares the five fields in declaration order and
 * stops at the first mismatch. hashCode folds the same five fields, in the same order, onto
 * super.hashCode(). A field added to one of the two methods must also be added to the other, or
 * equal objects could hash differently.
 */
package com.velvavia.zhxg.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.core.pojos.DaoBase;

@TableName("core_mode_roles_rx")
public class CoreModeRolesRx extends DaoBase {
    @TableField(
            value = "service"
    )
    private String service;
    @TableField(
            value = "group_id"
    )
    private String groupId;
    @TableField(
            value = "menu_no"
    )
    private String menuNo;
    /**
     * Whatever structure the actions column holds, this class keeps it as one raw string, and
     * equals compares it by exact text.
     */
    @TableField(
            value = "actions"
    )
    private String actions;
    /**
     * The menu range is likewise kept as one uninterpreted string, so two ranges written
     * differently count as unequal.
     */
    @TableField(
            value = "menu_range"
    )
    private String menuRange;

    public String getService() {
        return this.service;
    }

    public String getGroupId() {
        return this.groupId;
    }

    public String getMenuNo() {
        return this.menuNo;
    }

    public String getActions() {
        return this.actions;
    }

    public String getMenuRange() {
        return this.menuRange;
    }

    public void setService(final String service) {
        this.service = service;
    }

    public void setGroupId(final String groupId) {
        this.groupId = groupId;
    }

    public void setMenuNo(final String menuNo) {
        this.menuNo = menuNo;
    }

    public void setActions(final String actions) {
        this.actions = actions;
    }

    public void setMenuRange(final String menuRange) {
        this.menuRange = menuRange;
    }

    /**
     * All five fields appear through their getters in declaration order. DaoBase's fields are left
     * out.
     */
    public String toString() {
        return "CoreModeRolesRx(service=" + this.getService() + ", groupId=" + this.getGroupId() + ", menuNo=" + this.getMenuNo() + ", actions=" + this.getActions() + ", menuRange=" + this.getMenuRange() + ")";
    }

    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof CoreModeRolesRx)) {
            return false;
        } else {
            CoreModeRolesRx other = (CoreModeRolesRx)o;
            // Asking the other object lets a subclass that overrides canEqual refuse equality with
            // this class from either direction.
            if (!other.canEqual(this)) {
                return false;
            } else if (!super.equals(o)) {
                // DaoBase's equality must hold before any of this class's own fields are examined.
                return false;
            } else {
                Object this$service = this.getService();
                Object other$service = other.getService();
                if (this$service == null) {
                    if (other$service != null) {
                        return false;
                    }
                } else if (!this$service.equals(other$service)) {
                    return false;
                }

                // Breaking from this labeled block means the group ids agree. Reaching the return
                // inside it means they do not.
                groupIdMatches: {
                    Object this$groupId = this.getGroupId();
                    Object other$groupId = other.getGroupId();
                    if (this$groupId == null) {
                        if (other$groupId == null) {
                            break groupIdMatches;
                        }
                    } else if (this$groupId.equals(other$groupId)) {
                        break groupIdMatches;
                    }

                    return false;
                }

                Object this$menuNo = this.getMenuNo();
                Object other$menuNo = other.getMenuNo();
                if (this$menuNo == null) {
                    if (other$menuNo != null) {
                        return false;
                    }
                } else if (!this$menuNo.equals(other$menuNo)) {
                    return false;
                }

                Object this$actions = this.getActions();
                Object other$actions = other.getActions();
                if (this$actions == null) {
                    if (other$actions != null) {
                        return false;
                    }
                } else if (!this$actions.equals(other$actions)) {
                    return false;
                }

                // This is the last field. Reaching the return below means all five fields and the
                // inherited check agreed.
                Object this$menuRange = this.getMenuRange();
                Object other$menuRange = other.getMenuRange();
                if (this$menuRange == null) {
                    if (other$menuRange != null) {
                        return false;
                    }
                } else if (!this$menuRange.equals(other$menuRange)) {
                    return false;
                }

                return true;
            }
        }
    }

    protected boolean canEqual(final Object other) {
        return other instanceof CoreModeRolesRx;
    }

    public int hashCode() {
        int PRIME = 59;
        // Starting from the inherited hash s, five null fields give s*714924299 + 530030083: that
        // is 59^5 times s, plus 43 times (59^4+59^3+59^2+59+1). The result wraps to int.
        int result = super.hashCode();
        Object $service = this.getService();
        result = result * 59 + ($service == null ? 43 : $service.hashCode());
        Object $groupId = this.getGroupId();
        result = result * 59 + ($groupId == null ? 43 : $groupId.hashCode());
        Object $menuNo = this.getMenuNo();
        result = result * 59 + ($menuNo == null ? 43 : $menuNo.hashCode());
        Object $actions = this.getActions();
        result = result * 59 + ($actions == null ? 43 : $actions.hashCode());
        Object $menuRange = this.getMenuRange();
        result = result * 59 + ($menuRange == null ? 43 : $menuRange.hashCode());
        return result;
    }
}
