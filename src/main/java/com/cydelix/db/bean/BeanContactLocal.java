/*
 * Holds one contact taken from the phone's address book or from the server, and stores it as a row
 * of contact_local through ORMLite. setData takes one address-book data row (MIME type, type code,
 * value) and routes phone numbers and emails by their Android type into the in-memory phones and
 * emails maps, which carry no @DatabaseField and so are not stored, and custom organization
 * entries into company. getPhoneExtra and getEmailExtra then pick one value out of those maps, and
 * initPinyinKey derives the sort letters and first letter from the name. Static helpers turn rows
 * into upload request items and server list items back into rows, and toBeanContact copies a row
 * into a BeanContact.
 */
package com.cydelix.db.bean;

import android.provider.ContactsContract;
import android.util.Log;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.cydelix.http.biz.req.ContactUploadReqNew;
import com.cydelix.http.biz.resp.ContactListResp;
import com.cydelix.reference.util.StringUtils;
import com.cydelix.tangmeeting.invitation.Util.ThemeUtil;
import com.tang.addressbook.PinyinUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ClassName BeanContactLocal
 * Description 本地联系人信息
 */
@DatabaseTable(tableName = "contact_local")
public class BeanContactLocal {

    /**
     * Log tag for the per-item name log in toDataBeanList.
     */
    public static final String TAG = "BeanContactLocal";

    //工作手机
    public final static String PHONE_WORKMOBILE_NUMBER = "workMobileNumber";
    //手机号码
    public final static String PHONE_MOBILE = "mobileNumber";
    //其他号码
    public final static String PHONE_OTHER = "otherNumber";
    //家庭号码
    public final static String PHONE_HOME = "homeNumber";
    //工作号码
    public final static String PHONE_WORK = "workNumber";
    //公司电话
    public final static String PHONE_COMPANYMAIN_NUMBER = "companyMainNumber";
    /**
     * address book compare priority
     * 电话号码比较的优先级
     */
    public final static String[] PhoneKeySeq = {PHONE_WORKMOBILE_NUMBER, PHONE_MOBILE,
            PHONE_OTHER, PHONE_HOME ,PHONE_WORK,
            PHONE_COMPANYMAIN_NUMBER};

    /**
     * address book compare priority
     * 邮箱比较的优先级
     */
    public static final String EMAIL_HOME = "homeEmail";
    /**
     * Keys of the emails map; setEmailByType writes each key from one Android email type.
     */
    public static final String EMAIL_CUSTOME = "customEmail";
    public static final String EMAIL_OTHER = "otherEmail";
    public static final String EMAIL_WORK = "workEmail";
    public static final String EMAIL_MOBILE = "mobileEmail";

    /**
     * The array order is the priority order from the comment above, home first; reordering it
     * changes the priority for any code that walks these keys.
     */
    public final static String[] EmailKeySeq = {EMAIL_HOME,
            EMAIL_CUSTOME, EMAIL_OTHER,
            EMAIL_WORK, EMAIL_MOBILE};

    /**
     * Keys for phone types that setPhoneByType stores but that are not in PhoneKeySeq, so they
     * take no part in that priority order.
     */
    public static final String PHONE_PAGER_NUMBER = "pagerNumber";
    public static final String PHONE_WORKFAX_NUMBER = "workFaxNumber";
    public static final String PHONE_HOMEFAX_NUMBER = "homeFaxNumber";
    public static final String PHONE_QUICK_NUMBER = "quickNumber";

    /**
     * 唯一id
     */
    @DatabaseField(canBeNull = false, columnName = "gid", generatedId = true)
    public int gid;

    /**
     * 联系人id
     */
    @DatabaseField(canBeNull = true, columnName = "id")
    public String id;

    /**
     * 联系人对应的帐号id号
     */
    @DatabaseField(canBeNull = true, columnName = "cId")
    public int cId;

    /**
     * 联系人名字
     */
    @DatabaseField(canBeNull = true, columnName = "name")
    public String name;

    /**
     * 备选名称
     */
    @DatabaseField(canBeNull = true, columnName = "nameAbb")
    public String nameAbb;

    /**
     * 电话号码
     */
    @DatabaseField(canBeNull = true, columnName = "phone")
    public String phone;

    /**
     * 邮箱
     */
    @DatabaseField(canBeNull = true, columnName = "email")
    public String email;

    /**
     * 拼音前缀
     */
    @DatabaseField(canBeNull = true, columnName = "letters")
    public String letters;

    /**
     * 公司名称
     */
    @DatabaseField(canBeNull = true, columnName = "company")
    public String company;

    /**
     * 拼音首字母
     */
    @DatabaseField(canBeNull = true, columnName = "szm")
    public String szm;

    /**
     * 用户操作的id号
     */
    @DatabaseField(canBeNull = true, columnName = "userId")
    public String userId;

    /**
     * 头像
     */
    @DatabaseField(canBeNull = true, columnName = "avatar")
    public String avatar;

    /**
     * 原始id(手机本地的id)
     */
    @DatabaseField(canBeNull = true, columnName = "rawDataId")
    public int rawDataId;

    /**
     * 状态信息
     */
    @DatabaseField(canBeNull = true, columnName = "status")
    public String status;

    /**
     * 职位信息
     */
    @DatabaseField(canBeNull = true, columnName = "position")
    public String position;


    // 手机接口返回是组织信息
    @DatabaseField(canBeNull = true,columnName = "org_name")
    public String orgName;

    //puid
    @DatabaseField(columnName = "puid")
    public String puid;

    // 积累通讯录联系人手机电话
    public Map<String, String> phones = new HashMap<>();
    // 积累通讯录联系人邮箱地址
    public Map<String, String> emails = new HashMap<>();

    /*------------------------------------------以下是getter/setter方法 -------------------------------------------------------------*/

    public int getGid() {
        return gid;
    }

    /**
     * gid is a generatedId column, so ORMLite fills it in when the row is created.
     */
    public void setGid(int gid) {
        this.gid = gid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Here cId is an int, unlike the String cId of the invitation and recently beans;
     * toBeanContact passes the int through.
     */
    public int getcId() {
        return cId;
    }

    public void setcId(int cId) {
        this.cId = cId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameAbb() {
        return nameAbb;
    }

    public void setNameAbb(String nameAbb) {
        this.nameAbb = nameAbb;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getLetters() {
        return letters;
    }

    public void setLetters(String letters) {
        this.letters = letters;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getSzm() {
        return szm;
    }

    public void setSzm(String szm) {
        this.szm = szm;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getRawDataId() {
        return rawDataId;
    }

    public void setRawDataId(int rawDataId) {
        this.rawDataId = rawDataId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getPuid() {
        return puid;
    }

    public void setPuid(String puid) {
        this.puid = puid;
    }

    /*---------------------------------------------------------     其他方法    -----------------------------------------*/
    /**
     * 获取name对应的中文拼接之后的汉字和对应的首字母
     */
    public void initPinyinKey() {
        // Reads both name and phone, so both must be set before it runs. A blank name makes the
        // phone both name and letters, so a nameless contact shows and sorts by its number;
        // otherwise letters is the upper-cased pinyin of the name. Example: blank name with phone
        // "5551234" gives name and letters "5551234" and szm "5".
        if (StringUtils.isBlank(getName())) {
            setLetters(getPhone());
            setName(getPhone());
        } else {
            setLetters(PinyinUtil.hanziToPinyin(getName()).toUpperCase());
        }
        // Skipped when letters is blank, which happens when name and phone are both blank; szm
        // then keeps whatever it held before.
        if (StringUtils.isNotBlank(getLetters()))
            setSzm(getLetters().substring(0, 1).toUpperCase());
    }

    /**
     * 设置电话号码、邮箱和组织信息
     */
    public void setData(String mimeType, int dataType, String data) {
        // Null or empty MIME type or value returns without storing anything; a MIME type other
        // than phone, email or organization is ignored too.
        if (mimeType == null || mimeType.length() == 0 || data == null
                || data.length() == 0) {
            return;// 保证数据有效性
        }
        if (ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(mimeType)) {
            setPhoneByType(dataType, data); // 电话类型信息
        } else if (ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE.equals(mimeType)) {
            setEmailByType(dataType, data);
        } else if (ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE.equals(mimeType)) {
            setOrgByType(dataType, data);
        }
    }

    /**
     * 设置号码
     * @param type 类型
     * @param number 号码
     */
    public void setPhoneByType(int type, String number) {
        // Type codes not listed here, such as custom or main, are dropped; a second number of the
        // same type replaces the first, since each type has one map key.
        switch (type) {
            case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
                phones.put(BeanContactLocal.PHONE_HOME, number);
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
                phones.put(BeanContactLocal.PHONE_WORK, number);
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_COMPANY_MAIN:
                phones.put(BeanContactLocal.PHONE_COMPANYMAIN_NUMBER, number);
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE:
                phones.put(BeanContactLocal.PHONE_WORKMOBILE_NUMBER, number);
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
                phones.put(BeanContactLocal.PHONE_MOBILE, number);
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_OTHER:
                phones.put(BeanContactLocal.PHONE_OTHER, number);
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_PAGER:
                phones.put(PHONE_PAGER_NUMBER, number);
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK:
                phones.put(PHONE_WORKFAX_NUMBER, number);
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME:
                phones.put(PHONE_HOMEFAX_NUMBER, number);
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_CALLBACK:
                phones.put(PHONE_QUICK_NUMBER, number);
                break;
        }
    }

    /**
     * 设置邮箱信息
     */
    public void setEmailByType(int dataType, String data) {
        // Only home, custom, other, work and mobile addresses are kept; a repeat of the same type
        // overwrites the earlier address.
        switch (dataType){
            case ContactsContract.CommonDataKinds.Email.TYPE_HOME:
                emails.put(EMAIL_HOME,data);
                break;
            case ContactsContract.CommonDataKinds.Email.TYPE_CUSTOM:
                emails.put(EMAIL_CUSTOME,data);
                break;
            case ContactsContract.CommonDataKinds.Email.TYPE_OTHER:
                emails.put(EMAIL_OTHER,data);
                break;
            case ContactsContract.CommonDataKinds.Email.TYPE_WORK:
                emails.put(EMAIL_WORK,data);
                break;
            case ContactsContract.CommonDataKinds.Email.TYPE_MOBILE:
                emails.put(EMAIL_MOBILE,data);
                break;
            default:
                break;
        }
    }

    /**
     * 设置组织名称信息
     */
    public  void setOrgByType(int dataType,String data){
        // Only a custom-type organization row sets company; other organization types leave it as
        // it was, and a later custom row replaces an earlier one.
        switch (dataType){
            case ContactsContract.CommonDataKinds.Organization.TYPE_CUSTOM:
                setCompany(data);
                break;
        }
    }

    /**
     * 获取不同的邮箱(Map转换成String)
     */
    public String getEmailExtra() {
        // Copies the non-empty addresses of the five known types into tempMap and returns the
        // value of the first entry in tempMap's HashMap iteration order, which is not the order of
        // the checks below and not EmailKeySeq. Returns "" when emails is empty or holds only
        // empty strings.
        if (emails != null && emails.size() > 0) {
            Map<String, String> tempMap = new HashMap<String, String>();
            String otherEmail = emails.get(EMAIL_OTHER);
            if (otherEmail != null && otherEmail.length() > 0) {
                tempMap.put(EMAIL_OTHER, otherEmail);
            }
            String homeEmail = emails.get(EMAIL_HOME);
            if (homeEmail != null && homeEmail.length() > 0) {
                tempMap.put(EMAIL_HOME, homeEmail);
            }
            String customEmail = emails.get(EMAIL_CUSTOME);
            if (customEmail != null && customEmail.length() > 0) {
                tempMap.put(EMAIL_CUSTOME, customEmail);
            }
            String workEmail = emails.get(EMAIL_WORK);
            if (workEmail != null && workEmail.length() > 0) {
                tempMap.put(EMAIL_WORK, workEmail);
            }
            String mobileEmail = emails.get(EMAIL_MOBILE);
            if (mobileEmail != null && mobileEmail.length() > 0) {
                tempMap.put(EMAIL_MOBILE, mobileEmail);
            }
            if (tempMap.size() > 0) {
                for (Map.Entry<String, String> entry : tempMap.entrySet()) {
                    String value = entry.getValue();
                    return value;
                }
            }
        }
        return "";
    }

    /**
     * 获取不同的电话号码(Map 转换成String)
     */
    public String getPhoneExtra() {

        // Same selection as getEmailExtra, but only other, home, work and mobile numbers are
        // considered; work mobile, company main, pager, fax and callback numbers in phones are
        // never returned. Example: phones holding only a workMobileNumber entry gives "".
        if (phones != null && phones.size() > 0) {
            Map<String, String> tempMap = new HashMap<String, String>();
            String otherNumber = phones.get(PHONE_OTHER);
            if (otherNumber != null && otherNumber.length() > 0) {
                tempMap.put(PHONE_OTHER, otherNumber);
            }
            String homeNumber = phones.get(PHONE_HOME);
            if (homeNumber != null && homeNumber.length() > 0) {
                tempMap.put(PHONE_HOME, homeNumber);
            }
            String workNumber = phones.get(PHONE_WORK);
            if (workNumber != null && workNumber.length() > 0) {
                tempMap.put(PHONE_WORK, workNumber);
            }
            String mobileNumber = phones.get(PHONE_MOBILE);
            if (mobileNumber != null && mobileNumber.length() > 0) {
                tempMap.put(PHONE_MOBILE, mobileNumber);
            }
            if (tempMap.size() > 0) {
                for (Map.Entry<String, String> entry : tempMap.entrySet()) {
                    String value = entry.getValue();
                    return value;
                }
            }
        }
        return "";
    }

    /**
     * 这里需要将本地的联系人信息转换成bean类对象
     */
    public BeanContact toBeanContact(){
        // A field-by-field copy with one exception: BeanContact's userId gets puid, not this
        // object's userId. The phones and emails maps are not carried over.
        BeanContact contact = new BeanContact();
        contact.setGid(getGid());
        contact.setId(getId());
        contact.setcId(getcId());
        contact.setName(getName());
        contact.setNameAbb(getNameAbb());
        contact.setPhone(getPhone());
        contact.setEmail(getEmail());
        contact.setLetters(getLetters());
        contact.setCompany(getCompany());
        contact.setOrgName(getOrgName());
        contact.setSzm(getSzm());
        contact.setUserId(getPuid());
        contact.setAvatar(getAvatar());
        contact.setRawDataId(getRawDataId());
        contact.setStatus(getStatus());
        contact.setPosition(getPosition());
        return  contact;
    }

    /**
     * ContactLocalBean 集合转换成 ContactUploadReqNew.DataBean 集合
     */
    public static List<ContactUploadReqNew.DataBean> toDataBeanList(List<BeanContactLocal> beanList) {
        // One upload item per row, in list order, carrying only email, name as display_name, phone
        // as mobile and letters as name_pinyin. An empty list gives an empty result; a null list
        // throws NullPointerException at the loop.
        List<ContactUploadReqNew.DataBean> dataBeanList = new ArrayList<>();

        for (BeanContactLocal beanContactLocal : beanList) {
            ContactUploadReqNew.DataBean dataBean = new ContactUploadReqNew.DataBean();
            dataBean.setEmail(beanContactLocal.getEmail());
            dataBean.setDisplay_name(beanContactLocal.getName());
            dataBean.setMobile(beanContactLocal.getPhone());
            dataBean.setName_pinyin(beanContactLocal.getLetters());
            dataBeanList.add(dataBean);
            Log.i(TAG, "name-->" + dataBean.getDisplay_name());
        }
        return dataBeanList;
    }

    /**
     * 远程联系人信息逆向转换成本地联系人的信息
     */
    public static BeanContactLocal convertFromRespBean(ContactListResp.DataBean resp){
        // Order matters: name and phone are set before initPinyinKey, which reads both and may
        // copy the phone into name, letters and szm.
        BeanContactLocal local = new BeanContactLocal();
        local.setName(resp.getDisplay_name());
        local.setPhone(resp.getMobile());
        local.initPinyinKey();
        local.setEmail(resp.getEmail());
        local.setCompany(resp.getCompany_name());
        local.setOrgName(resp.getOrg_name());
        local.setId(String.valueOf(resp.getContact_id()));
        // szm becomes "#" when letters does not start with it, or when its first character lies
        // outside 'A' to 'Z'. Example: a nameless contact with phone "5551234" gets szm "5", which
        // is below 'A', so szm becomes "#"; letters "LIMING" with szm "L" passes both checks and
        // keeps "L".
        if (!StringUtils.startsWith(local.getLetters(), local.getSzm())
                || (local.getSzm() != null && 0 < local.getSzm().length() && (local.getSzm().charAt(0) < 'A' || local.getSzm().charAt(0) > 'Z')))
            local.setSzm("#");
        local.setStatus("SERVER");
        // When the response has no email, fall back to getEmailExtra(). This object's emails map
        // starts empty and nothing here fills it, so the fallback comes out "".
        if (StringUtils.isBlank(local.getEmail()))
            local.setEmail(local.getEmailExtra());
        // Runs after initPinyinKey, so for a nameless contact the avatar is chosen from the phone
        // number that was copied into name.
        local.setAvatar(ThemeUtil.getRandomAvator(local.getName()));
        local.setPosition(resp.getPosition());
        // userId and puid both get the server's user id as text, so toBeanContact, which copies
        // puid into userId, gives the same id.
        local.setUserId(String.valueOf(resp.getUser_id()));
        local.setPuid(String.valueOf(resp.getUser_id()));
        return local;
    }
}
