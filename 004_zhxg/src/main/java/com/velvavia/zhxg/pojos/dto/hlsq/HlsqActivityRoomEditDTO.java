/*
 * Carries the editable attributes of one room record as a mutable bean: location, owning unit,
 * name, area, construction status, use category, activity name and equipment, plus an id. Every
 * field except id names its column through @TableField, and the class itself has no @TableName.
 * equals and hashCode compare and hash all eleven fields through their getters in the same
 * declaration order, and toString lists all eleven.
 */
package com.velvavia.zhxg.pojos.dto.hlsq;

import com.baomidou.mybatisplus.annotation.TableField;

import java.math.BigDecimal;

public class HlsqActivityRoomEditDTO {

    private String id;

    @TableField(value="campus")
    private String campus;//所在校区

    @TableField(value="building")
    private String building;//楼号

    @TableField(value="room_number")
    private String roomNumber;//门牌号

    @TableField(value="use_unit")
    private String useUnit;//使用单位

    @TableField(value="room_name")
    private String roomName;//房间名称

    /**
     * The area is held as a BigDecimal, so it keeps the exact decimal digits and the scale it was
     * set with.
     */
    @TableField(value="room_area")
    private BigDecimal roomArea;//房间面积

    @TableField(value="construction_status")
    private String constructionStatus;//建设情况

    @TableField(value="use_category")
    private String useCategory;//使用类别

    @TableField(value="activity_name")
    private String activityName;//活动用途名称

    @TableField(value="equipment")
    private String equipment;//设施

    public String getId() {
        return this.id;
    }

    public String getCampus() {
        return this.campus;
    }

    public String getBuilding() {
        return this.building;
    }

    public String getRoomNumber() {
        return this.roomNumber;
    }

    public String getUseUnit() {
        return this.useUnit;
    }

    public String getRoomName() {
        return this.roomName;
    }

    public BigDecimal getRoomArea() {
        return this.roomArea;
    }

    public String getConstructionStatus() {
        return this.constructionStatus;
    }

    public String getUseCategory() {
        return this.useCategory;
    }

    public String getActivityName() {
        return this.activityName;
    }

    public String getEquipment() {
        return this.equipment;
    }

    /**
     * Changing id changes the results of equals and hashCode, so do not modify it while the object
     * sits in a hash-based collection.
     */
    public void setId(final String id) {
        this.id = id;
    }

    public void setCampus(final String campus) {
        this.campus = campus;
    }

    public void setBuilding(final String building) {
        this.building = building;
    }

    public void setRoomNumber(final String roomNumber) {
        this.roomNumber = roomNumber;
    }

    public void setUseUnit(final String useUnit) {
        this.useUnit = useUnit;
    }

    public void setRoomName(final String roomName) {
        this.roomName = roomName;
    }

    /**
     * Stores the reference as given. BigDecimal is immutable, so the caller cannot alter the
     * stored area afterwards.
     */
    public void setRoomArea(final BigDecimal roomArea) {
        this.roomArea = roomArea;
    }

    public void setConstructionStatus(final String constructionStatus) {
        this.constructionStatus = constructionStatus;
    }

    public void setUseCategory(final String useCategory) {
        this.useCategory = useCategory;
    }

    public void setActivityName(final String activityName) {
        this.activityName = activityName;
    }

    public void setEquipment(final String equipment) {
        this.equipment = equipment;
    }

    /**
     * Returns true only when each of the eleven fields is equal on both sides or null on both
     * sides. It stops at the first mismatch, in declaration order. String fields compare exactly,
     * so "A " and "A" differ.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof HlsqActivityRoomEditDTO)) return false;
        final HlsqActivityRoomEditDTO other = (HlsqActivityRoomEditDTO) o;
        // Checking the other side's canEqual lets a subclass that overrides canEqual refuse
        // equality with this class in both directions.
        if (!other.canEqual((Object) this)) return false;
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        final Object this$campus = this.getCampus();
        final Object other$campus = other.getCampus();
        if (this$campus == null ? other$campus != null : !this$campus.equals(other$campus)) return false;
        final Object this$building = this.getBuilding();
        final Object other$building = other.getBuilding();
        if (this$building == null ? other$building != null : !this$building.equals(other$building)) return false;
        final Object this$roomNumber = this.getRoomNumber();
        final Object other$roomNumber = other.getRoomNumber();
        if (this$roomNumber == null ? other$roomNumber != null : !this$roomNumber.equals(other$roomNumber))
            return false;
        final Object this$useUnit = this.getUseUnit();
        final Object other$useUnit = other.getUseUnit();
        if (this$useUnit == null ? other$useUnit != null : !this$useUnit.equals(other$useUnit)) return false;
        final Object this$roomName = this.getRoomName();
        final Object other$roomName = other.getRoomName();
        if (this$roomName == null ? other$roomName != null : !this$roomName.equals(other$roomName)) return false;
        final Object this$roomArea = this.getRoomArea();
        final Object other$roomArea = other.getRoomArea();
        // BigDecimal.equals compares scale as well as value. A roomArea of 12.5 is therefore not
        // equal to 12.50, so two edits with the same numeric area can still compare unequal.
        if (this$roomArea == null ? other$roomArea != null : !this$roomArea.equals(other$roomArea)) return false;
        final Object this$constructionStatus = this.getConstructionStatus();
        final Object other$constructionStatus = other.getConstructionStatus();
        if (this$constructionStatus == null ? other$constructionStatus != null : !this$constructionStatus.equals(other$constructionStatus))
            return false;
        final Object this$useCategory = this.getUseCategory();
        final Object other$useCategory = other.getUseCategory();
        if (this$useCategory == null ? other$useCategory != null : !this$useCategory.equals(other$useCategory))
            return false;
        final Object this$activityName = this.getActivityName();
        final Object other$activityName = other.getActivityName();
        if (this$activityName == null ? other$activityName != null : !this$activityName.equals(other$activityName))
            return false;
        final Object this$equipment = this.getEquipment();
        final Object other$equipment = other.getEquipment();
        if (this$equipment == null ? other$equipment != null : !this$equipment.equals(other$equipment)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof HlsqActivityRoomEditDTO;
    }

    /**
     * Starts at 1 and folds in each field in order as result*59 plus its hash, or plus 43 for
     * null. Int overflow wraps around silently, which does not affect its use as a hash. Objects
     * that are equal get equal hashes because both methods read the same getters, and scale
     * matters here too: 12.5 and 12.50 hash differently.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $id = this.getId();
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $campus = this.getCampus();
        result = result * PRIME + ($campus == null ? 43 : $campus.hashCode());
        final Object $building = this.getBuilding();
        result = result * PRIME + ($building == null ? 43 : $building.hashCode());
        final Object $roomNumber = this.getRoomNumber();
        result = result * PRIME + ($roomNumber == null ? 43 : $roomNumber.hashCode());
        final Object $useUnit = this.getUseUnit();
        result = result * PRIME + ($useUnit == null ? 43 : $useUnit.hashCode());
        final Object $roomName = this.getRoomName();
        result = result * PRIME + ($roomName == null ? 43 : $roomName.hashCode());
        final Object $roomArea = this.getRoomArea();
        result = result * PRIME + ($roomArea == null ? 43 : $roomArea.hashCode());
        final Object $constructionStatus = this.getConstructionStatus();
        result = result * PRIME + ($constructionStatus == null ? 43 : $constructionStatus.hashCode());
        final Object $useCategory = this.getUseCategory();
        result = result * PRIME + ($useCategory == null ? 43 : $useCategory.hashCode());
        final Object $activityName = this.getActivityName();
        result = result * PRIME + ($activityName == null ? 43 : $activityName.hashCode());
        final Object $equipment = this.getEquipment();
        result = result * PRIME + ($equipment == null ? 43 : $equipment.hashCode());
        return result;
    }

    /**
     * Null fields print as the text null. roomArea prints through BigDecimal.toString, which keeps
     * trailing zeros, so 12.50 appears as 12.50.
     */
    @Override
    public String toString() {
        return "HlsqActivityRoomEditDTO(id=" + this.getId() + ", campus=" + this.getCampus() + ", building=" + this.getBuilding() + ", roomNumber=" + this.getRoomNumber() + ", useUnit=" + this.getUseUnit() + ", roomName=" + this.getRoomName() + ", roomArea=" + this.getRoomArea() + ", constructionStatus=" + this.getConstructionStatus() + ", useCategory=" + this.getUseCategory() + ", activityName=" + this.getActivityName() + ", equipment=" + this.getEquipment() + ")";
    }
}
