/*
 * Represents a chapter that owns a list of SectionEntity items and serves as the group row of an
 * expandable recycler view, where getChildCount and getChildAt expose that list as the group's
 * children. It is serializable so it can travel inside VideoDetailsEntity, but downloadNum is kept
 * out of the serialized form.
 */
package cn.ixlavia.app.entity.video;

import com.hgdendi.expandablerecycleradapter.BaseExpandableRecyclerViewAdapter;

import java.io.Serializable;
import java.util.List;

public class VideoChapterEntity implements BaseExpandableRecyclerViewAdapter.BaseGroupBean<SectionEntity>, Serializable {

    private String id;
    private String name;
    private String courseInfoId;
    private int price;
    private int isTry;
    /**
     * Stored as a String, unlike the int tryNum on SectionEntity.
     */
    private String tryNum;
    private int isShare;
    private int freeAdmission;
    private String userId;
    private String collectionId;
    private String giveId;
    /**
     * Backs the children of this group; it may be null, which getChildCount reports as zero
     * children.
     */
    private List<SectionEntity> purchaseList;
    private float proportion;
    /**
     * Starts at -1 when constructed. Because the field is transient and Java deserialization does
     * not run the field initializers of a Serializable class, a deserialized chapter reads 0, not
     * -1.
     */
    transient int downloadNum = -1; //下载视频数量

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCourseInfoId() {
        return courseInfoId;
    }

    public void setCourseInfoId(String courseInfoId) {
        this.courseInfoId = courseInfoId;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getIsTry() {
        return isTry;
    }

    public void setIsTry(int isTry) {
        this.isTry = isTry;
    }

    public String getTryNum() {
        return tryNum;
    }

    public void setTryNum(String tryNum) {
        this.tryNum = tryNum;
    }

    public int getIsShare() {
        return isShare;
    }

    public void setIsShare(int isShare) {
        this.isShare = isShare;
    }

    public int getFreeAdmission() {
        return freeAdmission;
    }

    public void setFreeAdmission(int freeAdmission) {
        this.freeAdmission = freeAdmission;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCollectionId() {
        return collectionId;
    }

    public void setCollectionId(String collectionId) {
        this.collectionId = collectionId;
    }

    public String getGiveId() {
        return giveId;
    }

    public void setGiveId(String giveId) {
        this.giveId = giveId;
    }

    public List<SectionEntity> getPurchaseList() {
        return purchaseList;
    }

    public void setPurchaseList(List<SectionEntity> purchaseList) {
        this.purchaseList = purchaseList;
    }

    public void setProportion(float proportion) {
        this.proportion = proportion;
    }

    public float getProportion() {
        return proportion;
    }

    @Override
    public int getChildCount() {
        return purchaseList == null ? 0 : purchaseList.size();
    }

    @Override
    public boolean isExpandable() {
        // Lets a group expand only when it has at least one section; a null or empty list gives
        // false.
        return getChildCount() > 0;
    }

    @Override
    public SectionEntity getChildAt(int i) {
        // An index equal to or past the list size returns null instead of throwing. For example,
        // with size 3, i = 3 gives null, while i = 2 returns the third section.
        return purchaseList.size() <= i ? null : purchaseList.get(i);
    }

    public int getDownloadNum() {
        return downloadNum;
    }

    public void setDownloadNum(int downloadNum) {
        this.downloadNum = downloadNum;
    }
}
