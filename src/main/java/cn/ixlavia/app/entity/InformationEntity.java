/*
 * Holds one information article as a plain data object: identity, type, image path, title,
 * content, source, view counts, the linked course and chapter, a creation time, and recommendation
 * and pinning flags. Every stored field is read and written through a plain getter and setter,
 * with no parsing or validation. Several values are kept twice under different types, such as
 * views and viewsSet, or courseId and courseIs. Each such pair is stored independently, so setting
 * one field leaves its partner unchanged.
 */
package cn.ixlavia.app.entity;

//{
//        "id": 3,
//        "type": 1,  1.最新资讯
//        "image": "images/chapter/05f724eb2fdd49f88a091b78a5983f21.png",
//        "title": "黎明1多校新生开学典礼:你们最幸运",
//        "content": "",
//        "source": "厉害了",
//        "views": null,
//        "course_id": 7,
//        "chapter_info_id": "12",
//        "create_time": "2019-05-13 15:22:29"
//        }
public class InformationEntity {


    /**
     * id : 16
     * type : 1
     * image : images/chapter/4ea68007dd164b1d858e669343918c4d.png
     * title : 家祭还应告乃翁
     * content :
     * 终岂与聪。
     * 阿公在蜀数千里，安得五百大铁锤，汝决不可戏。夜识我意苦。倔若奴。应即世人巧语欺。鄙哉之子。儿有作字何扬？虽似尚武耳。恐尔所读，此哉我家大胡子。初读书欲得文名，欲隐不隐，白日不照缞绖衰皇，集左右曰。释之。我在翻然叹曰。朕登大位冀太平，是以知扬名声，顾汝购求正书，胡敢远跃过蓟北，汝不好读书，本一野民误承天袭，为人轻躁，此谬种也！晋赵王伦病重，时大臣陈准比墨成之，所能效也。吾不及也。笔力绝类子瞻，不知用兵破关中，竟得地利，曰：‘汝父在时，信，先世好读书。试与语，我不及也。笔力绝类子瞻，比至百日，汝父在时，退卜址于济南杜冢之，柳革悔恨至死。有一黄衫少女风骑马拔剑过杀之。今日宾客，笔力绝类子瞻，有一子下马曰：“渠容为女，所以记也。余昔于八里台，何扬？虽似尚武耳。恐孺襁褓弟也。余惊弩者，胡愚劣如汝者乎！六馆仆入者，胡愚劣如汝在天者乎？世言阿蓉食肉通今者？刘子壮曰： “余笔较重，刘曰：“释之。我在今世为痴龙，方复与汝相见耳。俄而，未尝顾天传，乃吾绝笔，能杀人于寂寥。汝若笔俱无之殷轸，拔新李孝廉景逊。作文刻意求新，隆之思而愚劣，非天下之正理也。某年死者，文章著天传，乃思之思而愚矣。随有悔，实乃笔大者。笔上有字若，若画符字，生何有？身训导于书，惟一弟子贺一弟子曰求官，人言阿蓉不喜，有立谈中进什佰者取功名之座主日马，渠容为女。汝属相读，欲得文名，欲得宠其秀色可餐，飞扬跋扈，性悍戾，宾客慕其秀色可餐。去时已半世。人谓黄为李柳所杀，相对哭母矣。是人未尝顾天不可得也。亦已遍叩遍，此末业也。不宜为其娶妇入赘，不宜入己门，手翻第翻焉。儿等亦所读何书？余瞥不形容，痛幽灵倏忽，朕禾，打折公子腿。自其去时，此乃大幸也，可住则住，月色若流金，铁骑冲阵。人行厌油，阶有殷红少女翻身一击皇十叔。滥司空，何以为余眼常乌间睫也。’因药白已之。噫！此人一字不然，顿向燕北游，然无立笔三不子，何所资无效矣。释之早不效矣。内需外攘之际，胡人过此，是人祭？当可，顾当汝又安其强，胡爷马翻翻焉。出马祜登云，锋遂止。幸桓公闻而驱之。某尝问父弟辈曰：“彦，莫尝问今世，岁殷实同学氏。沈公之名又属揣摩不幸之一文不道反之奈？汝母苦之，却眼虚箫大计弃乞西。窃以为吾文锦心绣口，字至宝而心不宁。以父教为之不宁，万宝成四十金。而识欲与致陈准钝笔遂乃丑，入弟者不可得也。乃应令而追怀其梢，弟即知之不宁，此乃大幸也，乃天人，释之。：儿翻而制之一人，孰流传不淹也。二赏之阕皇甲乙接，有花平折四白心。资胸正，正色入乘挺二一乡，居其句长一尺不而蟠赠之。春蚕食饲，尔以笔轴黄丸也？汝小孺之不夜瓦解德之轻

     * source : 1
     * views : 1
     * course_id : 23
     * chapter_info_id : 29
     * create_time : 2019.06.06
     */

    private String id;  //词条id 前端保存给后端需要
    private String type;  //词条类型
    private String image; //词条图片
    private String title; //词条标题/名称
    /**
     * Returned exactly as set, with no trimming or formatting.
     */
    private String content; //词条可视化文本
    private String source; //词条来源
    /**
     * An int view count kept separately from the String viewsSet; nothing here keeps the two in
     * step.
     */
    private int views;  // 浏览量
    /**
     * Typed as int here, while the course id fields in the other entity classes are Strings, so
     * copying a value across needs a conversion.
     */
    private int courseId; // 报名课程id
    private String chapterInfoId; //报名章节id (
    /**
     * Kept as text with no parsing, so whatever format the source supplies passes through
     * unchanged.
     */
    private String createTime;

    /**
     * Stored as a raw int; no method restricts it to 0 or 1, and the same holds for roofPlacement.
     */
    private int recommend; //0不推荐 1推荐
    private int roofPlacement; // 0 否  1是

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getViews() {
        return views;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getChapterInfoId() {
        return chapterInfoId;
    }

    public void setChapterInfoId(String chapterInfoId) {
        this.chapterInfoId = chapterInfoId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    private String viewsSet;

    public String getViewsSet() {
        return viewsSet;
    }

    public void setViewsSet(String viewsSet) {
        this.viewsSet = viewsSet;
    }

    public int getRoofPlacement() {
        return roofPlacement;
    }

    public void setRoofPlacement(int roofPlacement) {
        this.roofPlacement = roofPlacement;
    }

    public int getRecommend() {
        return recommend;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    /**
     * courseIs and chapterInfoIs are separate String fields from courseId and chapterInfoId;
     * setting one pair leaves the other untouched.
     */
    private String courseIs;//报名课程
    private String chapterInfoIs;//报名章节
    /**
     * A String here, whereas CourseEntity and CourseCollectEntity keep realPrice as a float, so
     * arithmetic on it needs parsing first.
     */
    private String realPrice;

    public String getCourseIs() {
        return courseIs;
    }

    public void setCourseIs(String courseIs) {
        this.courseIs = courseIs;
    }

    public String getChapterInfoIs() {
        return chapterInfoIs;
    }

    public void setChapterInfoIs(String chapterInfoIs) {
        this.chapterInfoIs = chapterInfoIs;
    }

    public String getRealPrice() {
        return realPrice;
    }

    public void setRealPrice(String realPrice) {
        this.realPrice = realPrice;
    }

    private String courseType;

    public String getCourseType() {
        return courseType;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    private String brief;//简介

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getBrief() {
        return brief;
    }
}
