/*
 * Extends the shared PageDTO with four optional string filters, campus, useUnit,
 * constructionStatus and useCategory, each annotated with its column name. equals and hashCode
 * build on the parent's versions and then add these four fields. toString prints only the four
 * filters and none of the inherited state.
 */
package com.velvavia.zhxg.pojos.dto.hlsq;

import com.baomidou.mybatisplus.annotation.TableField;
import com.velvavia.util.pojos.PageDTO;

public class HlsqActivityRoomPageDTO extends PageDTO {

    @TableField(value="campus")
    private String campus;//所在校区

    @TableField(value="use_unit")
    private String useUnit;//使用单位

    @TableField(value="construction_status")
    private String constructionStatus;//建设情况

    @TableField(value="use_category")
    private String useCategory;//使用类别

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof HlsqActivityRoomPageDTO)) return false;
        final HlsqActivityRoomPageDTO other = (HlsqActivityRoomPageDTO) o;
        // The other side's canEqual is asked first, so a subclass that narrows canEqual is
        // rejected in both directions.
        if (!other.canEqual((Object) this)) return false;
        // The parent's equals compares the inherited PageDTO state before the four filters. If it
        // returns false, the filters are never checked.
        if (!super.equals(o)) return false;
        final Object this$campus = this.getCampus();
        final Object other$campus = other.getCampus();
        if (this$campus == null ? other$campus != null : !this$campus.equals(other$campus)) return false;
        final Object this$useUnit = this.getUseUnit();
        final Object other$useUnit = other.getUseUnit();
        if (this$useUnit == null ? other$useUnit != null : !this$useUnit.equals(other$useUnit)) return false;
        final Object this$constructionStatus = this.getConstructionStatus();
        final Object other$constructionStatus = other.getConstructionStatus();
        if (this$constructionStatus == null ? other$constructionStatus != null : !this$constructionStatus.equals(other$constructionStatus))
            return false;
        final Object this$useCategory = this.getUseCategory();
        final Object other$useCategory = other.getUseCategory();
        if (this$useCategory == null ? other$useCategory != null : !this$useCategory.equals(other$useCategory))
            return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof HlsqActivityRoomPageDTO;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        // Seeding with super.hashCode() folds in the inherited state first, then each filter as
        // result*59 plus its hash, or plus 43 for null. For example, if the parent returned 0 and
        // all filters are null, the steps give 43, 2580, 152263 and 8983560.
        int result = super.hashCode();
        final Object $campus = this.getCampus();
        result = result * PRIME + ($campus == null ? 43 : $campus.hashCode());
        final Object $useUnit = this.getUseUnit();
        result = result * PRIME + ($useUnit == null ? 43 : $useUnit.hashCode());
        final Object $constructionStatus = this.getConstructionStatus();
        result = result * PRIME + ($constructionStatus == null ? 43 : $constructionStatus.hashCode());
        final Object $useCategory = this.getUseCategory();
        result = result * PRIME + ($useCategory == null ? 43 : $useCategory.hashCode());
        return result;
    }

    public String getCampus() {
        return this.campus;
    }

    public String getUseUnit() {
        return this.useUnit;
    }

    public String getConstructionStatus() {
        return this.constructionStatus;
    }

    public String getUseCategory() {
        return this.useCategory;
    }

    public void setCampus(final String campus) {
        this.campus = campus;
    }

    public void setUseUnit(final String useUnit) {
        this.useUnit = useUnit;
    }

    public void setConstructionStatus(final String constructionStatus) {
        this.constructionStatus = constructionStatus;
    }

    public void setUseCategory(final String useCategory) {
        this.useCategory = useCategory;
    }

    /**
     * Only the four filters appear in the text. The paging state held by the parent is left out,
     * so two unequal objects can print identically.
     */
    @Override
    public String toString() {
        return "HlsqActivityRoomPageDTO(campus=" + this.getCampus() + ", useUnit=" + this.getUseUnit() + ", constructionStatus=" + this.getConstructionStatus() + ", useCategory=" + this.getUseCategory() + ")";
    }
}
