/*
 * Holds one indicator submission with its review and appeal details as a flat record of thirty
 * fields, filled through setters and read through getters. Most fields carry a MyBatis-Plus
 * @TableField that names the column they map to; the three indicator-level name fields carry none.
 * No method here touches a database, and none derives one field from another, so every field is
 * independent and any may be null. equals, hashCode and toString each walk the same thirty fields,
 * so two records that compare equal always produce the same hash code.
 */
package com.velvavia.zhxg.pojos.vo.hlsq;

import com.baomidou.mybatisplus.annotation.TableField;

/**
 * Plain mutable holder with a no-argument constructor and no validation, so callers must expect
 * null in any field, including the Integer ones.
 */
public class HlsqIndicatorApprovalDetailVo {
    @TableField("title")
    private String title; // 指标标题

    @TableField("college")
    private String college; // 所在院系

    /**
     * Kept apart from the department name, so the code and the name can disagree if only one of
     * them is set.
     */
    @TableField("college_no")
    private String collegeNo; // 所在院系编号

    private String firstIndicatorName; // 第一指标名称

    private String secondIndicatorName; // 第二指标名称

    private String thirdIndicatorName; // 第三指标名称


    /**
     * This is the identifier of the third-level indicator, while thirdIndicatorName holds its
     * display text; the two are set separately and nothing here keeps them in step.
     */
    @TableField("third_indicator")
    private String thirdIndicator; // 第三指标ID

    /**
     * Stored as a single string; this class does not parse or check its contents.
     */
    @TableField("picture")
    private String picture; // 图片

    /**
     * A non-empty value is not proof of a real link, because the no-link case is written as
     * placeholder text rather than left null.
     */
    @TableField("link")
    private String link; // 连接(无连接以“无连接”填写)

    /**
     * Applicant name and applicant ID are separate strings, so matching on the ID is steadier than
     * matching on a name.
     */
    @TableField("apply_person")
    private String applyPerson; // 申报人

    @TableField("apply_person_id")
    private String applyPersonId; // 申报人ID

    /**
     * Boxed Integer, so an unset status is null rather than 0, and 0 already has its own meaning
     * in the code list below.
     */
    @TableField("status")
    private Integer status; // 评审状态
//    "0-（非分配状态）草稿 2-（非分配状态）临时保存
//    1-（分配状态）待审批 3-（分配状态）驳回
//    4-（分配状态）审核通过 5-（分配状态）申诉
//    6-（分配状态）申诉通过 7-（分配状态）申诉驳回"

    @TableField("score")
    private Integer score; // 审批表的 score

    /**
     * Held as one joined string; nothing in this class splits it into individual approvers, so
     * callers who need single names must split it themselves.
     */
    @TableField("all_approver")
    private String allApprover; // 所有审批人(以','分割)

    /**
     * Holds one approver, apart from the joined list in allApprover; nothing here checks that this
     * person appears in that list.
     */
    @TableField("approver")
    private String approver; // 审批人（显示工号为工作证号）

    @TableField("approver_id")
    private String approverId; // 审批人id（显示工号为工作证号）

    /**
     * Free text, with no link to the department code or name fields above.
     */
    @TableField("approval_unit")
    private String approvalUnit; // 审批单位

    /**
     * Times are kept as strings, so no date parsing or time-zone handling happens in this class.
     */
    @TableField("approval_time")
    private String approvalTime; // 审批时间

    /**
     * This remark column and approvalRemark, declared at the end of the class, carry the same
     * label but map to different columns ("remark" and "approval_remark") and are compared, hashed
     * and printed as separate fields.
     */
    @TableField("remark")
    private String remark; // 审批意见

    /**
     * The appeal fields from here down hold data for the appeal stage; they are most useful when
     * status carries one of the appeal codes, but nothing here enforces that.
     */
    @TableField("appeal_reason")
    private String appealReason; // 申诉原因

    @TableField("appeal_result")
    private String appealResult; // 申诉结果

    /**
     * Rejection reason is its own column, separate from the approval remark and from the appeal
     * result.
     */
    @TableField("reject_reason")
    private String rejectReason; // 拒绝理由

    /**
     * Unlike score, which is an Integer, the appeal score is held as text, so comparing or adding
     * the two needs a conversion, and a non-numeric value would fail to parse.
     */
    @TableField("appeal_score")
    private String appealScore; // 申诉审批表的 score

    @TableField("appeal_time")
    private String appealTime; // 申诉时间

    /**
     * Appellant name and ID are kept apart from the applicant fields, so the appellant need not be
     * the same person as the applicant.
     */
    @TableField("appeal_person")
    private String appealPerson; // 申诉人

    @TableField("appeal_person_id")
    private String appealPersonId; // 申诉人工号 ID

    @TableField("appeal_approval_time")
    private String appealApprovalTime; // 申诉审批时间

    /**
     * The appeal reviewer is stored apart from approver, so the first-round reviewer and the
     * appeal reviewer can differ.
     */
    @TableField("appeal_approval_person")
    private String appealApprovalPerson; // 申诉审批人

    @TableField("appeal_approval_person_id")
    private String appealApprovalPersonId; // 申诉审批人Id

    public String getTitle() {
        return this.title;
    }

    public String getCollege() {
        return this.college;
    }

    public String getCollegeNo() {
        return this.collegeNo;
    }

    public String getFirstIndicatorName() {
        return this.firstIndicatorName;
    }

    public String getSecondIndicatorName() {
        return this.secondIndicatorName;
    }

    public String getThirdIndicatorName() {
        return this.thirdIndicatorName;
    }

    public String getThirdIndicator() {
        return this.thirdIndicator;
    }

    public String getPicture() {
        return this.picture;
    }

    public String getLink() {
        return this.link;
    }

    public String getApplyPerson() {
        return this.applyPerson;
    }

    public String getApplyPersonId() {
        return this.applyPersonId;
    }

    /**
     * Returns the boxed value; unboxing it straight into an int throws NullPointerException when
     * no status was set.
     */
    public Integer getStatus() {
        return this.status;
    }

    /**
     * Same as status: a null score fails on unboxing, so check for null before doing arithmetic
     * with it.
     */
    public Integer getScore() {
        return this.score;
    }

    public String getAllApprover() {
        return this.allApprover;
    }

    public String getApprover() {
        return this.approver;
    }

    public String getApproverId() {
        return this.approverId;
    }

    public String getApprovalUnit() {
        return this.approvalUnit;
    }

    public String getApprovalTime() {
        return this.approvalTime;
    }

    public String getRemark() {
        return this.remark;
    }

    public String getAppealReason() {
        return this.appealReason;
    }

    public String getAppealResult() {
        return this.appealResult;
    }

    public String getRejectReason() {
        return this.rejectReason;
    }

    public String getAppealScore() {
        return this.appealScore;
    }

    public String getAppealTime() {
        return this.appealTime;
    }

    public String getAppealPerson() {
        return this.appealPerson;
    }

    public String getAppealPersonId() {
        return this.appealPersonId;
    }

    public String getAppealApprovalTime() {
        return this.appealApprovalTime;
    }

    public String getAppealApprovalPerson() {
        return this.appealApprovalPerson;
    }

    public String getAppealApprovalPersonId() {
        return this.appealApprovalPersonId;
    }

    /**
     * Reads a field declared at the end of the class; Java lets methods use fields declared later
     * in the same class.
     */
    public String getApprovalRemark() {
        return this.approvalRemark;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public void setCollege(final String college) {
        this.college = college;
    }

    public void setCollegeNo(final String collegeNo) {
        this.collegeNo = collegeNo;
    }

    public void setFirstIndicatorName(final String firstIndicatorName) {
        this.firstIndicatorName = firstIndicatorName;
    }

    public void setSecondIndicatorName(final String secondIndicatorName) {
        this.secondIndicatorName = secondIndicatorName;
    }

    public void setThirdIndicatorName(final String thirdIndicatorName) {
        this.thirdIndicatorName = thirdIndicatorName;
    }

    public void setThirdIndicator(final String thirdIndicator) {
        this.thirdIndicator = thirdIndicator;
    }

    public void setPicture(final String picture) {
        this.picture = picture;
    }

    public void setLink(final String link) {
        this.link = link;
    }

    public void setApplyPerson(final String applyPerson) {
        this.applyPerson = applyPerson;
    }

    public void setApplyPersonId(final String applyPersonId) {
        this.applyPersonId = applyPersonId;
    }

    /**
     * Accepts any Integer, including null and values outside the listed status codes.
     */
    public void setStatus(final Integer status) {
        this.status = status;
    }

    /**
     * Stores the value as given, with no range check on the score.
     */
    public void setScore(final Integer score) {
        this.score = score;
    }

    public void setAllApprover(final String allApprover) {
        this.allApprover = allApprover;
    }

    public void setApprover(final String approver) {
        this.approver = approver;
    }

    public void setApproverId(final String approverId) {
        this.approverId = approverId;
    }

    public void setApprovalUnit(final String approvalUnit) {
        this.approvalUnit = approvalUnit;
    }

    public void setApprovalTime(final String approvalTime) {
        this.approvalTime = approvalTime;
    }

    public void setRemark(final String remark) {
        this.remark = remark;
    }

    public void setAppealReason(final String appealReason) {
        this.appealReason = appealReason;
    }

    public void setAppealResult(final String appealResult) {
        this.appealResult = appealResult;
    }

    public void setRejectReason(final String rejectReason) {
        this.rejectReason = rejectReason;
    }

    public void setAppealScore(final String appealScore) {
        this.appealScore = appealScore;
    }

    public void setAppealTime(final String appealTime) {
        this.appealTime = appealTime;
    }

    public void setAppealPerson(final String appealPerson) {
        this.appealPerson = appealPerson;
    }

    public void setAppealPersonId(final String appealPersonId) {
        this.appealPersonId = appealPersonId;
    }

    public void setAppealApprovalTime(final String appealApprovalTime) {
        this.appealApprovalTime = appealApprovalTime;
    }

    public void setAppealApprovalPerson(final String appealApprovalPerson) {
        this.appealApprovalPerson = appealApprovalPerson;
    }

    public void setAppealApprovalPersonId(final String appealApprovalPersonId) {
        this.appealApprovalPersonId = appealApprovalPersonId;
    }

    /**
     * Writes the approval_remark field, not remark; the two are distinct even though their labels
     * match.
     */
    public void setApprovalRemark(final String approvalRemark) {
        this.approvalRemark = approvalRemark;
    }

    /**
     * Two records are equal only when all thirty fields match, with both-null counting as a match.
     * Strings and Integers compare by value, so two Integer scores of 200 are equal even when they
     * are different boxed objects, where == could say otherwise.
     */
    @Override
    public boolean equals(final Object o) {
        // Same instance: skips the field comparison.
        if (o == this) return true;
        // Rejects null and any object that is not this type or a subtype, since instanceof is
        // false for null.
        if (!(o instanceof HlsqIndicatorApprovalDetailVo)) return false;
        final HlsqIndicatorApprovalDetailVo other = (HlsqIndicatorApprovalDetailVo) o;
        // Asks the other object whether it accepts this one; a subclass that overrides canEqual
        // can refuse, which keeps a.equals(b) and b.equals(a) in agreement.
        if (!other.canEqual((Object) this)) return false;
        // status and score are checked first and the string fields after; the order changes only
        // how soon a mismatch returns false, not the result.
        final Object this$status = this.getStatus();
        final Object other$status = other.getStatus();
        // Null on one side only means not equal; null on both sides passes on to the next field.
        if (this$status == null ? other$status != null : !this$status.equals(other$status)) return false;
        final Object this$score = this.getScore();
        final Object other$score = other.getScore();
        if (this$score == null ? other$score != null : !this$score.equals(other$score)) return false;
        final Object this$title = this.getTitle();
        final Object other$title = other.getTitle();
        if (this$title == null ? other$title != null : !this$title.equals(other$title)) return false;
        final Object this$college = this.getCollege();
        final Object other$college = other.getCollege();
        if (this$college == null ? other$college != null : !this$college.equals(other$college)) return false;
        final Object this$collegeNo = this.getCollegeNo();
        final Object other$collegeNo = other.getCollegeNo();
        if (this$collegeNo == null ? other$collegeNo != null : !this$collegeNo.equals(other$collegeNo)) return false;
        final Object this$firstIndicatorName = this.getFirstIndicatorName();
        final Object other$firstIndicatorName = other.getFirstIndicatorName();
        if (this$firstIndicatorName == null ? other$firstIndicatorName != null : !this$firstIndicatorName.equals(other$firstIndicatorName))
            return false;
        final Object this$secondIndicatorName = this.getSecondIndicatorName();
        final Object other$secondIndicatorName = other.getSecondIndicatorName();
        if (this$secondIndicatorName == null ? other$secondIndicatorName != null : !this$secondIndicatorName.equals(other$secondIndicatorName))
            return false;
        final Object this$thirdIndicatorName = this.getThirdIndicatorName();
        final Object other$thirdIndicatorName = other.getThirdIndicatorName();
        if (this$thirdIndicatorName == null ? other$thirdIndicatorName != null : !this$thirdIndicatorName.equals(other$thirdIndicatorName))
            return false;
        final Object this$thirdIndicator = this.getThirdIndicator();
        final Object other$thirdIndicator = other.getThirdIndicator();
        if (this$thirdIndicator == null ? other$thirdIndicator != null : !this$thirdIndicator.equals(other$thirdIndicator))
            return false;
        final Object this$picture = this.getPicture();
        final Object other$picture = other.getPicture();
        if (this$picture == null ? other$picture != null : !this$picture.equals(other$picture)) return false;
        final Object this$link = this.getLink();
        final Object other$link = other.getLink();
        if (this$link == null ? other$link != null : !this$link.equals(other$link)) return false;
        final Object this$applyPerson = this.getApplyPerson();
        final Object other$applyPerson = other.getApplyPerson();
        if (this$applyPerson == null ? other$applyPerson != null : !this$applyPerson.equals(other$applyPerson))
            return false;
        final Object this$applyPersonId = this.getApplyPersonId();
        final Object other$applyPersonId = other.getApplyPersonId();
        if (this$applyPersonId == null ? other$applyPersonId != null : !this$applyPersonId.equals(other$applyPersonId))
            return false;
        final Object this$allApprover = this.getAllApprover();
        final Object other$allApprover = other.getAllApprover();
        if (this$allApprover == null ? other$allApprover != null : !this$allApprover.equals(other$allApprover))
            return false;
        final Object this$approver = this.getApprover();
        final Object other$approver = other.getApprover();
        if (this$approver == null ? other$approver != null : !this$approver.equals(other$approver)) return false;
        final Object this$approverId = this.getApproverId();
        final Object other$approverId = other.getApproverId();
        if (this$approverId == null ? other$approverId != null : !this$approverId.equals(other$approverId))
            return false;
        final Object this$approvalUnit = this.getApprovalUnit();
        final Object other$approvalUnit = other.getApprovalUnit();
        if (this$approvalUnit == null ? other$approvalUnit != null : !this$approvalUnit.equals(other$approvalUnit))
            return false;
        final Object this$approvalTime = this.getApprovalTime();
        final Object other$approvalTime = other.getApprovalTime();
        if (this$approvalTime == null ? other$approvalTime != null : !this$approvalTime.equals(other$approvalTime))
            return false;
        final Object this$remark = this.getRemark();
        final Object other$remark = other.getRemark();
        if (this$remark == null ? other$remark != null : !this$remark.equals(other$remark)) return false;
        final Object this$appealReason = this.getAppealReason();
        final Object other$appealReason = other.getAppealReason();
        if (this$appealReason == null ? other$appealReason != null : !this$appealReason.equals(other$appealReason))
            return false;
        final Object this$appealResult = this.getAppealResult();
        final Object other$appealResult = other.getAppealResult();
        if (this$appealResult == null ? other$appealResult != null : !this$appealResult.equals(other$appealResult))
            return false;
        final Object this$rejectReason = this.getRejectReason();
        final Object other$rejectReason = other.getRejectReason();
        if (this$rejectReason == null ? other$rejectReason != null : !this$rejectReason.equals(other$rejectReason))
            return false;
        final Object this$appealScore = this.getAppealScore();
        final Object other$appealScore = other.getAppealScore();
        if (this$appealScore == null ? other$appealScore != null : !this$appealScore.equals(other$appealScore))
            return false;
        final Object this$appealTime = this.getAppealTime();
        final Object other$appealTime = other.getAppealTime();
        if (this$appealTime == null ? other$appealTime != null : !this$appealTime.equals(other$appealTime))
            return false;
        final Object this$appealPerson = this.getAppealPerson();
        final Object other$appealPerson = other.getAppealPerson();
        if (this$appealPerson == null ? other$appealPerson != null : !this$appealPerson.equals(other$appealPerson))
            return false;
        final Object this$appealPersonId = this.getAppealPersonId();
        final Object other$appealPersonId = other.getAppealPersonId();
        if (this$appealPersonId == null ? other$appealPersonId != null : !this$appealPersonId.equals(other$appealPersonId))
            return false;
        final Object this$appealApprovalTime = this.getAppealApprovalTime();
        final Object other$appealApprovalTime = other.getAppealApprovalTime();
        if (this$appealApprovalTime == null ? other$appealApprovalTime != null : !this$appealApprovalTime.equals(other$appealApprovalTime))
            return false;
        final Object this$appealApprovalPerson = this.getAppealApprovalPerson();
        final Object other$appealApprovalPerson = other.getAppealApprovalPerson();
        if (this$appealApprovalPerson == null ? other$appealApprovalPerson != null : !this$appealApprovalPerson.equals(other$appealApprovalPerson))
            return false;
        final Object this$appealApprovalPersonId = this.getAppealApprovalPersonId();
        final Object other$appealApprovalPersonId = other.getAppealApprovalPersonId();
        if (this$appealApprovalPersonId == null ? other$appealApprovalPersonId != null : !this$appealApprovalPersonId.equals(other$appealApprovalPersonId))
            return false;
        // approvalRemark is compared last, after all the appeal fields, and like the others it
        // must match exactly, case included.
        final Object this$approvalRemark = this.getApprovalRemark();
        final Object other$approvalRemark = other.getApprovalRemark();
        if (this$approvalRemark == null ? other$approvalRemark != null : !this$approvalRemark.equals(other$approvalRemark))
            return false;
        // Reached only when every one of the thirty fields matched.
        return true;
    }

    /**
     * Accepts any instance of this type or a subclass; a subclass adding its own fields would
     * override this to accept only its own type.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof HlsqIndicatorApprovalDetailVo;
    }

    /**
     * Folds the thirty fields in the same order as equals, so equal records always hash alike;
     * changing a field in a record already stored in a HashSet or used as a HashMap key leaves it
     * in the wrong bucket.
     */
    @Override
    public int hashCode() {
        // Each step multiplies the running value by 59 and then adds the field's hash, so the
        // result depends on field order as well as on the values.
        final int PRIME = 59;
        // Starting at 1 rather than 0 keeps the leading fields from vanishing when multiplied.
        int result = 1;
        final Object $status = this.getStatus();
        // A null field adds the fixed 43, so null and a value whose hash is 0 give different
        // results. Example: status null gives 1*59+43 = 102; status 1 gives 1*59+1 = 60, because
        // an Integer hashes to its own value.
        result = result * PRIME + ($status == null ? 43 : $status.hashCode());
        final Object $score = this.getScore();
        // With status and score both null: 102*59+43 = 6061, and each later field repeats the same
        // step.
        result = result * PRIME + ($score == null ? 43 : $score.hashCode());
        final Object $title = this.getTitle();
        result = result * PRIME + ($title == null ? 43 : $title.hashCode());
        final Object $college = this.getCollege();
        result = result * PRIME + ($college == null ? 43 : $college.hashCode());
        final Object $collegeNo = this.getCollegeNo();
        result = result * PRIME + ($collegeNo == null ? 43 : $collegeNo.hashCode());
        final Object $firstIndicatorName = this.getFirstIndicatorName();
        result = result * PRIME + ($firstIndicatorName == null ? 43 : $firstIndicatorName.hashCode());
        final Object $secondIndicatorName = this.getSecondIndicatorName();
        result = result * PRIME + ($secondIndicatorName == null ? 43 : $secondIndicatorName.hashCode());
        final Object $thirdIndicatorName = this.getThirdIndicatorName();
        result = result * PRIME + ($thirdIndicatorName == null ? 43 : $thirdIndicatorName.hashCode());
        final Object $thirdIndicator = this.getThirdIndicator();
        result = result * PRIME + ($thirdIndicator == null ? 43 : $thirdIndicator.hashCode());
        final Object $picture = this.getPicture();
        result = result * PRIME + ($picture == null ? 43 : $picture.hashCode());
        final Object $link = this.getLink();
        result = result * PRIME + ($link == null ? 43 : $link.hashCode());
        final Object $applyPerson = this.getApplyPerson();
        result = result * PRIME + ($applyPerson == null ? 43 : $applyPerson.hashCode());
        final Object $applyPersonId = this.getApplyPersonId();
        result = result * PRIME + ($applyPersonId == null ? 43 : $applyPersonId.hashCode());
        final Object $allApprover = this.getAllApprover();
        result = result * PRIME + ($allApprover == null ? 43 : $allApprover.hashCode());
        final Object $approver = this.getApprover();
        result = result * PRIME + ($approver == null ? 43 : $approver.hashCode());
        final Object $approverId = this.getApproverId();
        result = result * PRIME + ($approverId == null ? 43 : $approverId.hashCode());
        final Object $approvalUnit = this.getApprovalUnit();
        result = result * PRIME + ($approvalUnit == null ? 43 : $approvalUnit.hashCode());
        final Object $approvalTime = this.getApprovalTime();
        result = result * PRIME + ($approvalTime == null ? 43 : $approvalTime.hashCode());
        final Object $remark = this.getRemark();
        result = result * PRIME + ($remark == null ? 43 : $remark.hashCode());
        final Object $appealReason = this.getAppealReason();
        result = result * PRIME + ($appealReason == null ? 43 : $appealReason.hashCode());
        final Object $appealResult = this.getAppealResult();
        result = result * PRIME + ($appealResult == null ? 43 : $appealResult.hashCode());
        final Object $rejectReason = this.getRejectReason();
        result = result * PRIME + ($rejectReason == null ? 43 : $rejectReason.hashCode());
        final Object $appealScore = this.getAppealScore();
        result = result * PRIME + ($appealScore == null ? 43 : $appealScore.hashCode());
        final Object $appealTime = this.getAppealTime();
        result = result * PRIME + ($appealTime == null ? 43 : $appealTime.hashCode());
        final Object $appealPerson = this.getAppealPerson();
        result = result * PRIME + ($appealPerson == null ? 43 : $appealPerson.hashCode());
        final Object $appealPersonId = this.getAppealPersonId();
        result = result * PRIME + ($appealPersonId == null ? 43 : $appealPersonId.hashCode());
        final Object $appealApprovalTime = this.getAppealApprovalTime();
        result = result * PRIME + ($appealApprovalTime == null ? 43 : $appealApprovalTime.hashCode());
        final Object $appealApprovalPerson = this.getAppealApprovalPerson();
        result = result * PRIME + ($appealApprovalPerson == null ? 43 : $appealApprovalPerson.hashCode());
        final Object $appealApprovalPersonId = this.getAppealApprovalPersonId();
        result = result * PRIME + ($appealApprovalPersonId == null ? 43 : $appealApprovalPersonId.hashCode());
        // approvalRemark is folded in last, matching its place at the end of equals.
        final Object $approvalRemark = this.getApprovalRemark();
        result = result * PRIME + ($approvalRemark == null ? 43 : $approvalRemark.hashCode());
        // The running value is an int and wraps on overflow without error; with thirty steps of
        // multiplying by 59 this happens for almost any record, which is expected for a hash.
        return result;
    }

    /**
     * Prints all thirty fields in declaration order, approvalRemark last; null fields appear as
     * the text "null", and every field is printed as is, including names and IDs.
     */
    @Override
    public String toString() {
        return "HlsqIndicatorApprovalDetailVo(title=" + this.getTitle() + ", college=" + this.getCollege() + ", collegeNo=" + this.getCollegeNo() + ", firstIndicatorName=" + this.getFirstIndicatorName() + ", secondIndicatorName=" + this.getSecondIndicatorName() + ", thirdIndicatorName=" + this.getThirdIndicatorName() + ", thirdIndicator=" + this.getThirdIndicator() + ", picture=" + this.getPicture() + ", link=" + this.getLink() + ", applyPerson=" + this.getApplyPerson() + ", applyPersonId=" + this.getApplyPersonId() + ", status=" + this.getStatus() + ", score=" + this.getScore() + ", allApprover=" + this.getAllApprover() + ", approver=" + this.getApprover() + ", approverId=" + this.getApproverId() + ", approvalUnit=" + this.getApprovalUnit() + ", approvalTime=" + this.getApprovalTime() + ", remark=" + this.getRemark() + ", appealReason=" + this.getAppealReason() + ", appealResult=" + this.getAppealResult() + ", rejectReason=" + this.getRejectReason() + ", appealScore=" + this.getAppealScore() + ", appealTime=" + this.getAppealTime() + ", appealPerson=" + this.getAppealPerson() + ", appealPersonId=" + this.getAppealPersonId() + ", appealApprovalTime=" + this.getAppealApprovalTime() + ", appealApprovalPerson=" + this.getAppealApprovalPerson() + ", appealApprovalPersonId=" + this.getAppealApprovalPersonId() + ", approvalRemark=" + this.getApprovalRemark() + ")";
    }

    /**
     * Declared after the methods but treated like any other field; its column is
     * "approval_remark", distinct from the "remark" column used for the field with the same label.
     */
    @TableField("approval_remark")
    private String approvalRemark; // 审批意见

}
