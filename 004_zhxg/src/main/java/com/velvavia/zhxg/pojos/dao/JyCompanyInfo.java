/*
 * Maps one row of the jy_company_info table to a plain mutable object through MyBatis-Plus
 * annotations. Each private field names its column, and values go in and out only through the
 * getters and setters. Values are stored exactly as set, with no validation, trimming or
 * defaulting, so any field may be null. equals, hashCode and toString all read every field through
 * its getter in the same fixed order, which keeps equality and hashing in step. A field added
 * later needs a getter, a setter and an entry in all three methods, or equal objects could hash
 * differently.
 */
package com.velvavia.zhxg.pojos.dao;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.util.Date;

/**
 * The table name is given explicitly, so renaming the class does not change which table
 * MyBatis-Plus reads and writes. No constructor is declared, so only the implicit no-argument one
 * exists and every field starts as null.
 */
@TableName("jy_company_info")
public class JyCompanyInfo {

    /**
     * IdType.AUTO tells MyBatis-Plus to leave the key value to the database on insert rather than
     * generate one itself, so the field stays null until something sets it. Because id takes part
     * in equals and hashCode, filling it in changes both for this object.
     */
    @TableId(value = "id", type = IdType.AUTO)
    private String id;

    /**
     * companyid is a column of its own, separate from the primary key id, and both must match for
     * equality. Two objects with the same companyid but different ids are therefore not equal.
     */
    @TableField("companyid")
    private String companyid;

    @TableField("company_name")
    private String companyName;

    @TableField("email")
    private String email;

    @TableField("city")
    private String city;

    /**
     * The three d_ columns (d_industry, d_nature, d_scale) are held as free strings, and nothing
     * here limits them to a fixed set of values.
     */
    @TableField("d_industry")
    private String dIndustry;

    @TableField("d_nature")
    private String dNature;

    @TableField("d_scale")
    private String dScale;

    /**
     * dateline and updatetime map to java.util.Date, which is mutable. The getters return the
     * stored instance itself, so changing a returned Date also changes this object's equality and
     * hash code.
     */
    @TableField("dateline")
    private Date dateline;

    @TableField("updatetime")
    private Date updatetime;

    /**
     * The address and contact columns through fax are all free text with no format checks. Keeping
     * them as Strings preserves values such as a zipcode with leading zeros exactly as stored.
     */
    @TableField("address")
    private String address;

    @TableField("zipcode")
    private String zipcode;

    @TableField("website")
    private String website;

    @TableField("linkman")
    private String linkman;

    @TableField("contact")
    private String contact;

    @TableField("corporation")
    private String corporation;

    @TableField("telephone")
    private String telephone;

    /**
     * register_fund is held as text, so whatever format the column holds is kept unchanged and
     * compared by exact characters, not as a number.
     */
    @TableField("register_fund")
    private String registerFund;

    @TableField("organization_code_text")
    private String organizationCodeText;

    @TableField("fax")
    private String fax;

    /**
     * social_credit_code and organization_code_text are separate columns, and equals checks both.
     * Records that differ in only one of them are distinct objects.
     */
    @TableField("social_credit_code")
    private String socialCreditCode;

    /**
     * source_name and source_url take part in equality like every other field. Otherwise identical
     * rows with different source values are not equal.
     */
    @TableField("source_name")
    private String sourceName;

    @TableField("source_url")
    private String sourceUrl;

    public String getId() {
        return id;
    }

    public String getCompanyid() {
        return companyid;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getEmail() {
        return email;
    }

    public String getCity() {
        return city;
    }

    public String getDIndustry() {
        return dIndustry;
    }

    public String getDNature() {
        return dNature;
    }

    public String getDScale() {
        return dScale;
    }

    public Date getDateline() {
        return dateline;
    }

    public Date getUpdatetime() {
        return updatetime;
    }

    public String getAddress() {
        return address;
    }

    public String getZipcode() {
        return zipcode;
    }

    public String getWebsite() {
        return website;
    }

    public String getLinkman() {
        return linkman;
    }

    public String getContact() {
        return contact;
    }

    public String getCorporation() {
        return corporation;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getRegisterFund() {
        return registerFund;
    }

    public String getOrganizationCodeText() {
        return organizationCodeText;
    }

    public String getFax() {
        return fax;
    }

    public String getSocialCreditCode() {
        return socialCreditCode;
    }

    public String getSourceName() {
        return sourceName;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    /**
     * Setters assign directly with no checks, so null, empty or repeated values are all stored
     * unchanged.
     */
    public void setId(final String id) {
        this.id = id;
    }

    public void setCompanyid(final String companyid) {
        this.companyid = companyid;
    }

    public void setCompanyName(final String companyName) {
        this.companyName = companyName;
    }

    public void setEmail(final String email) {
        this.email = email;
    }

    public void setCity(final String city) {
        this.city = city;
    }

    public void setDIndustry(final String dIndustry) {
        this.dIndustry = dIndustry;
    }

    public void setDNature(final String dNature) {
        this.dNature = dNature;
    }

    public void setDScale(final String dScale) {
        this.dScale = dScale;
    }

    public void setDateline(final Date dateline) {
        this.dateline = dateline;
    }

    public void setUpdatetime(final Date updatetime) {
        this.updatetime = updatetime;
    }

    public void setAddress(final String address) {
        this.address = address;
    }

    public void setZipcode(final String zipcode) {
        this.zipcode = zipcode;
    }

    public void setWebsite(final String website) {
        this.website = website;
    }

    public void setLinkman(final String linkman) {
        this.linkman = linkman;
    }

    public void setContact(final String contact) {
        this.contact = contact;
    }

    public void setCorporation(final String corporation) {
        this.corporation = corporation;
    }

    public void setTelephone(final String telephone) {
        this.telephone = telephone;
    }

    public void setRegisterFund(final String registerFund) {
        this.registerFund = registerFund;
    }

    public void setOrganizationCodeText(final String organizationCodeText) {
        this.organizationCodeText = organizationCodeText;
    }

    public void setFax(final String fax) {
        this.fax = fax;
    }

    public void setSocialCreditCode(final String socialCreditCode) {
        this.socialCreditCode = socialCreditCode;
    }

    public void setSourceName(final String sourceName) {
        this.sourceName = sourceName;
    }

    public void setSourceUrl(final String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    @Override
    public boolean equals(final Object o) {
        // The same reference short-circuits all the field checks.
        if (o == this) return true;
        // instanceof is false for null and for unrelated types, so equals(null) returns false
        // rather than throwing.
        if (!(o instanceof JyCompanyInfo)) return false;
        JyCompanyInfo other = (JyCompanyInfo) o;
        // Asking the other object whether it accepts this one keeps equals symmetric across
        // subclasses. If a subclass overrides canEqual to require its own type, a.equals(b) and
        // b.equals(a) are both false.
        if (!other.canEqual(this)) return false;
        Object this$id = this.getId();
        Object other$id = other.getId();
        // Each field uses the same null-safe test: two nulls match, and a null against a value
        // fails. Otherwise the field's own equals decides, and the first mismatch returns false
        // without checking later fields.
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        Object this$companyid = this.getCompanyid();
        Object other$companyid = other.getCompanyid();
        if (this$companyid == null ? other$companyid != null : !this$companyid.equals(other$companyid)) return false;
        Object this$companyName = this.getCompanyName();
        Object other$companyName = other.getCompanyName();
        if (this$companyName == null ? other$companyName != null : !this$companyName.equals(other$companyName))
            return false;
        Object this$email = this.getEmail();
        Object other$email = other.getEmail();
        if (this$email == null ? other$email != null : !this$email.equals(other$email)) return false;
        Object this$city = this.getCity();
        Object other$city = other.getCity();
        if (this$city == null ? other$city != null : !this$city.equals(other$city)) return false;
        Object this$dIndustry = this.getDIndustry();
        Object other$dIndustry = other.getDIndustry();
        if (this$dIndustry == null ? other$dIndustry != null : !this$dIndustry.equals(other$dIndustry)) return false;
        Object this$dNature = this.getDNature();
        Object other$dNature = other.getDNature();
        if (this$dNature == null ? other$dNature != null : !this$dNature.equals(other$dNature)) return false;
        Object this$dScale = this.getDScale();
        Object other$dScale = other.getDScale();
        if (this$dScale == null ? other$dScale != null : !this$dScale.equals(other$dScale)) return false;
        Object this$dateline = this.getDateline();
        Object other$dateline = other.getDateline();
        // Date.equals compares millisecond instants, so two separate Date instances for the same
        // moment match.
        if (this$dateline == null ? other$dateline != null : !this$dateline.equals(other$dateline)) return false;
        Object this$updatetime = this.getUpdatetime();
        Object other$updatetime = other.getUpdatetime();
        if (this$updatetime == null ? other$updatetime != null : !this$updatetime.equals(other$updatetime))
            return false;
        Object this$address = this.getAddress();
        Object other$address = other.getAddress();
        if (this$address == null ? other$address != null : !this$address.equals(other$address)) return false;
        Object this$zipcode = this.getZipcode();
        Object other$zipcode = other.getZipcode();
        if (this$zipcode == null ? other$zipcode != null : !this$zipcode.equals(other$zipcode)) return false;
        Object this$website = this.getWebsite();
        Object other$website = other.getWebsite();
        if (this$website == null ? other$website != null : !this$website.equals(other$website)) return false;
        Object this$linkman = this.getLinkman();
        Object other$linkman = other.getLinkman();
        if (this$linkman == null ? other$linkman != null : !this$linkman.equals(other$linkman)) return false;
        Object this$contact = this.getContact();
        Object other$contact = other.getContact();
        if (this$contact == null ? other$contact != null : !this$contact.equals(other$contact)) return false;
        Object this$corporation = this.getCorporation();
        Object other$corporation = other.getCorporation();
        if (this$corporation == null ? other$corporation != null : !this$corporation.equals(other$corporation))
            return false;
        Object this$telephone = this.getTelephone();
        Object other$telephone = other.getTelephone();
        if (this$telephone == null ? other$telephone != null : !this$telephone.equals(other$telephone)) return false;
        Object this$registerFund = this.getRegisterFund();
        Object other$registerFund = other.getRegisterFund();
        if (this$registerFund == null ? other$registerFund != null : !this$registerFund.equals(other$registerFund))
            return false;
        Object this$organizationCodeText = this.getOrganizationCodeText();
        Object other$organizationCodeText = other.getOrganizationCodeText();
        if (this$organizationCodeText == null ? other$organizationCodeText != null : !this$organizationCodeText.equals(other$organizationCodeText))
            return false;
        Object this$fax = this.getFax();
        Object other$fax = other.getFax();
        if (this$fax == null ? other$fax != null : !this$fax.equals(other$fax)) return false;
        Object this$socialCreditCode = this.getSocialCreditCode();
        Object other$socialCreditCode = other.getSocialCreditCode();
        if (this$socialCreditCode == null ? other$socialCreditCode != null : !this$socialCreditCode.equals(other$socialCreditCode))
            return false;
        Object this$sourceName = this.getSourceName();
        Object other$sourceName = other.getSourceName();
        if (this$sourceName == null ? other$sourceName != null : !this$sourceName.equals(other$sourceName))
            return false;
        Object this$sourceUrl = this.getSourceUrl();
        Object other$sourceUrl = other.getSourceUrl();
        if (this$sourceUrl == null ? other$sourceUrl != null : !this$sourceUrl.equals(other$sourceUrl)) return false;
        return true;
    }

    /**
     * equals calls this hook on the other object. A subclass that adds state can override it so
     * that base-class instances are never treated as equal to it.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof JyCompanyInfo;
    }

    @Override
    public int hashCode() {
        // Folds the fields in the same order as equals: start at 1, then for each field multiply
        // by 59 and add its hash, using 43 for null. When every field is null, the first step
        // gives 1*59+43 = 102 and the second 102*59+43 = 6061, and so on. int arithmetic wraps
        // silently on overflow.
        int PRIME = 59;
        int result = 1;
        Object $id = this.getId();
        // Every field is mutable and hashed. Changing any field of an object already stored in a
        // HashSet, or used as a HashMap key, leaves it in the wrong bucket, so later lookups miss
        // it.
        result = result * 59 + ($id == null ? 43 : $id.hashCode());
        Object $companyid = this.getCompanyid();
        result = result * 59 + ($companyid == null ? 43 : $companyid.hashCode());
        Object $companyName = this.getCompanyName();
        result = result * 59 + ($companyName == null ? 43 : $companyName.hashCode());
        Object $email = this.getEmail();
        result = result * 59 + ($email == null ? 43 : $email.hashCode());
        Object $city = this.getCity();
        result = result * 59 + ($city == null ? 43 : $city.hashCode());
        Object $dIndustry = this.getDIndustry();
        result = result * 59 + ($dIndustry == null ? 43 : $dIndustry.hashCode());
        Object $dNature = this.getDNature();
        result = result * 59 + ($dNature == null ? 43 : $dNature.hashCode());
        Object $dScale = this.getDScale();
        result = result * 59 + ($dScale == null ? 43 : $dScale.hashCode());
        Object $dateline = this.getDateline();
        result = result * 59 + ($dateline == null ? 43 : $dateline.hashCode());
        Object $updatetime = this.getUpdatetime();
        result = result * 59 + ($updatetime == null ? 43 : $updatetime.hashCode());
        Object $address = this.getAddress();
        result = result * 59 + ($address == null ? 43 : $address.hashCode());
        Object $zipcode = this.getZipcode();
        result = result * 59 + ($zipcode == null ? 43 : $zipcode.hashCode());
        Object $website = this.getWebsite();
        result = result * 59 + ($website == null ? 43 : $website.hashCode());
        Object $linkman = this.getLinkman();
        result = result * 59 + ($linkman == null ? 43 : $linkman.hashCode());
        Object $contact = this.getContact();
        result = result * 59 + ($contact == null ? 43 : $contact.hashCode());
        Object $corporation = this.getCorporation();
        result = result * 59 + ($corporation == null ? 43 : $corporation.hashCode());
        Object $telephone = this.getTelephone();
        result = result * 59 + ($telephone == null ? 43 : $telephone.hashCode());
        Object $registerFund = this.getRegisterFund();
        result = result * 59 + ($registerFund == null ? 43 : $registerFund.hashCode());
        Object $organizationCodeText = this.getOrganizationCodeText();
        result = result * 59 + ($organizationCodeText == null ? 43 : $organizationCodeText.hashCode());
        Object $fax = this.getFax();
        result = result * 59 + ($fax == null ? 43 : $fax.hashCode());
        Object $socialCreditCode = this.getSocialCreditCode();
        result = result * 59 + ($socialCreditCode == null ? 43 : $socialCreditCode.hashCode());
        Object $sourceName = this.getSourceName();
        result = result * 59 + ($sourceName == null ? 43 : $sourceName.hashCode());
        Object $sourceUrl = this.getSourceUrl();
        result = result * 59 + ($sourceUrl == null ? 43 : $sourceUrl.hashCode());
        // The result depends only on field values, not object identity, so objects that equals
        // finds equal always get the same hash.
        return result;
    }

    @Override
    public String toString() {
        // Joins every field as name=value in declaration order. Null fields print as the text
        // null, and each Date prints through Date.toString in the JVM's default time zone.
        return "JyCompanyInfo(id=" + this.getId() + ", companyid=" + this.getCompanyid() + ", companyName=" + this.getCompanyName() + ", email=" + this.getEmail() + ", city=" + this.getCity() + ", dIndustry=" + this.getDIndustry() + ", dNature=" + this.getDNature() + ", dScale=" + this.getDScale() + ", dateline=" + this.getDateline() + ", updatetime=" + this.getUpdatetime() + ", address=" + this.getAddress() + ", zipcode=" + this.getZipcode() + ", website=" + this.getWebsite() + ", linkman=" + this.getLinkman() + ", contact=" + this.getContact() + ", corporation=" + this.getCorporation() + ", telephone=" + this.getTelephone() + ", registerFund=" + this.getRegisterFund() + ", organizationCodeText=" + this.getOrganizationCodeText() + ", fax=" + this.getFax() + ", socialCreditCode=" + this.getSocialCreditCode() + ", sourceName=" + this.getSourceName() + ", sourceUrl=" + this.getSourceUrl() + ")";
    }
}
