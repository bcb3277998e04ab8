/*
 * Produces random sample values for filling test or demo records: names, nicknames, titles, image
 * lists, ids, timestamps, clock times, room codes, filler text and book titles. Static string
 * arrays act as pools, and most getters pick one entry from a pool with a Random created inside
 * the call, so the class keeps no random state of its own and needs no order of calls. Composite
 * getters build on single-pick ones: getMoneImageUrl repeats getImgUrl, getNameMultiple repeats
 * getNameEN_CN, and getNikeName dispatches to getNameCN, getNameEN or the nickname pool. Every
 * pool except textBook is non-final, so reassigning one changes what all of its dependent getters
 * return.
 */
package cn.ixlavia.app;

import java.util.Random;

/**
 * Stateless holder of static pools and static getters; nothing is instantiated, and every result
 * is computed again on each call.
 */
public class TestDataUtils {
    /**
     * Pool for getNameCN, and the second half of the combined index range used by getNameEN_CN;
     * getNikeName reaches it through getNameCN.
     */
    static String[] namesCN = {"", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", ""
    };

    /**
     * Pool for getNameEN, and the first half of the combined index range in getNameEN_CN, so its
     * length sets where namesCN entries begin in that range.
     */
    static String[] nameEN = new String[]{"Alvin Gus",
            "Alva Carrie",
            "Gregary Fast",
            "Donald Ellen",
            "Yvette Gresham",
            "Dora Laurie",
            "Victor Yeates",
            "Vicky Moulton",
            "Perry Jennings",
            "Rex Huggins",
            "Mavis Douglas(s)",
            "Murphy Alick",
            "Janet Copperfield",
            "Abraham Dierser",
            "Ford",
            "Byron Clemens",
            "Baird Carllyle",
            "Thomas Powell",
            "Beatrice Bloor",
            "Annabelle Grace",
            "Nina Bruce",
            "Samuel Morrison",
            "Lambert Marner",
            "Pearl Ramsden",
            "Cornelius Wesley",
            "Setlla Cronin",
            "Maureen Maud",
            "August Hutt",
            "Adonis",
            "Cash Rose",
            "Penelope Lucy",
            "Veronica Fanny",
            "Eunice Craigie",
            "Keith Joyce",
            "Rebecca Lucia",
            "Miriam Quiller",
            "Jesse Rosalind",
            "Frederica Woolf",
            "Osborn Susan",
            "Martin Saul",
            "Alma Cotton",
            "Amelia Charlotte",
            "Edison Whitehead",
            "Alan Emily",
            "",
            "Douglas Camp",
            "Burgess Marcus",
            "Dinah Brook",
            "Crystal Kell(e)y",
            "Beverly Wollaston",
            "Madeline Marion",
            "Winifred Milton",
            "Matt Wheeler",
            "Joan Bartholomew",
            "Spring Malan",
            "Eleanore James",
            "Bennett Blume",
            "Claude Beard",
            "Bonnie Lewis",
            "Cornelia Amelia",
            "Dylan Dodd",
            "Tammy Virginia",
            "Wendell Cook(e)",
            "Kelly Barney",
            "Jessica Carter",
            "Gavin Pater",
            "Mandel Daisy",
            "Mike Ricardo",
            "Renee Kennedy",
            "Gilbert Simpson",
            "Ken Geoffrey",
            "Martina Lattimore",
            "Elsie Nell",
            "Irene Ernest",
            "Gene Jimmy",
            "Sampson Hewlett",
            "Bowen Meg",
            "Cara Shaw",
            "Eden Job",
            "Winston Adela",
            "Harlan Patrick",
            "Sarah Dewey",
            "Monroe Eve",
            "Zara Dewar",
            "Zenobia Peg",
            "Burton II.",
            "Herbert Butler",
            "Beryl Bryan",
            "Spencer Sailsbury",
            "Borg Reed",
            "Hyman Robin",
            "Cora Ralph",
            "Ann Rayleign",
            "Norman Freeman",
            "Camille Milne",
            "Patrick Maxwell",
            "Kama Evelina",
            "Wendy Donne",
            "Kirk Hobson",
            "Louis Gallacher",
            "Angelo Yule",
            "Howar Bobby",
            "Esther",
            "Milo Hardy",
            "Armstrong Toland",
            "Erica Jane",
            "Sara IV.",
            "Fabian Oliver",
            "Astrid Macadam",
            "Dempsey Humphr(e)y",
            "Betty Boyle",
            "Michaelia Jefferson",
            "Dominic Hansen",
            "Morton Joshua",
            "Catherine Johnny",
            "Caroline Thomson",
            "Arno Nora", "Alston MacArthur",
            "Evelyn Bentham",
            "Barton Hoover",
            "Maggie Davy",
            "Derrick Fowler",
            "Ruth Robeson",
            "Nick Jordan",
            "Phil Reade",
            "Woodrow Bert",
            "Norma Thoreau",
            "Yedda Wyclif(fe)",
            "",
            "April Murray",
            "Archer Grey",
            "Clark Benson",
            "Ida Bernal",
            "Sheila Whittier",
            "Eugene Austin",
            "",
            "Hulda Watt",
            "Kelly Gibson",
            "Tobey Churchill",
            "Reginald Sherwood",
            "Clarence Pitman",
            "Morgan FitzGerald",
            "Julia Maugham",
            "Rock Ferguson",
            "Haley Gallup",
            "Cornell Law",
            "John Victor",
            "Armand O'Casey",
            "Quincy Vaughan",
            "Bella MacDonald",
            "Quintion Esther",
            "Nigel Moore",
            "Jane Toby",
            "Sandy Katharine",
            "Maxwell Hamlet",
            "Neil",
            "Donahue Constance",
            "Roderick Rosa",
            "Grace Morley",
            "Colby Marshall",
            "Dave Nelson",
            "Dean Pulitzer",
            "Ella Melville",
            "Myron Needham",
            "Baldwin Truman",
            "Franklin DeQuincey",
            "Ferdinand Ward",
            "Molly William",
            "Mabel Stuart",
            "Octavia Christy",
            "Angela Christian",
            "Luther Matthew",
            "Augus Paul",
            "Hardy Eugen",
            "Hunter Adolph",
            "Adela Judson",
            "Irma Harrington",
            "Alice Frank",
            "Joanna Aled(k)",
            "Dolores Ruth",
            "Phyllis Doherty",
            "Orville Peggy",
            "Kimberley Henley",
            "Vanessa Warren",
            "Lucien Dobbin",
            "Richard Benjamin",
            "Bertram Spencer",
            "Webster Christiana",
            "Edwiin Shelley",
            "Abigail Henry",
            "Ives Emma",
            "Phoenix Julia",
            "Christopher Stowe",
            "Jeremy Pollitt",
            "Walker Louisa",
            "",
            "",
            "Oswald Elinor"
    };

    /**
     * Pool for getImgUrl, and through it for every entry joined by getMoneImageUrl.
     */
    static String[] images = {
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            ""
    };

    /**
     * Pool used only by the third branch of getNikeName.
     */
    static String[] nikeName = {"", "",
            "", "", "",
            "", "", "",
            "", "", "",
            "", "", "",
            "", "", "",
            "", "", "",
            "", "", "",
            "", "",
            "", "", "",
            "", "", "",
            "", "",
            "", "",
            "", "",
            "", "",
            "", "",
            "", "",
            "", "",
            "", "",
            "", "",
            "", "",
            "", "", "",
            "", "",
            "", "", "",
            "", "",
            "", "",
            "", "", "",
            "", "",
            "", "",
            "", "",
            "", "", "",
            "", "",
            "", ""
    };

    /**
     * Pool of headline strings drawn by getTitle; several entries appear more than once, so those
     * headlines come up proportionally more often.
     */
    static String[] titles = {"小站长年收入10万不是梦——我的奋斗历程",
            "留下你的10块钱，也留下你的痔疮",
            "",
            "记者观察：网上项目外包风生水起",
            "我市惊现“日光盘”",
            "苹果AIR创、新、薄（世上最薄的笔记本电脑）",
            "终于，多功能车开始用安全诠释豪华",
            "小站长年收入10万不是梦——我的奋斗历程",
            "留下你的10块钱，也留下你的痔疮",
            "",
            "19年的等待，一份让她泪流满面的礼物",
            "为了这个网站，我和女朋友分手了",
            "老公，烟戒不了，洗洗肺吧”",
            "那些年，我走过的弯路",
            "一个襄樊汉子和他的世纪华峰装饰品牌梦想",
            "我和采茶美女的邂逅",
            "是什么让他的爱车走向了不归路？",
            "十年里发生了什么",
            "",
            "我是如何从失败中奋起，进而走向成功的？",
            "半个个月瘦身10斤，秘密首次公开",
            "销售业绩提升三倍的九种方法",
            "小心被宰！低价做网站的惊天秘密",
            "高血脂，瘫痪的前兆！",
            "天啊，骨质增生害死人！",
            "30岁的人60岁的心脏",
            "一生有三分之二的时间，是在床上度过的，为什么不选个好床垫呢？",
            "如果你不在乎钙和维他命，请继续喝这种豆浆",
            "喜欢上海，飞的坐飞机过来？",
            "",
            "1982年出生的人来聊聊",
            "赶快下‘斑’，不许‘痘’留",
            "有“锂”讲的清",
            "不要脸的时代已经过去",
            "打得火热的男女也不会出汗，因为有XX冷气机",
            "千万不要为了当老板而去创业",
            "果珍建议：冬天要喝热果珍",
            "",
            "一天收益上万元，创业牛人的生意经",
            "PHP高手教你怎么隐藏文件",
            "神六采用爱国者U盘 能重复擦写百亿次",
            "彻底粉碎“疯狂的石头”",
            "iPhone 5抽奖进行时，你怎能Hold住",
            "房价下跌百姓只问不买 中介只求“非诚勿扰”",
            "“双汇”掉泪了 ",
            "史上最省钱的团购就在今夜",
            "中国公关面临十字路口：向左走，向右走？",
            "素材中国：五分钟PS出一个漂亮的LOGO"
    };

    /**
     * Consecutive text fragments that get100_300Str samples independently and joins with commas,
     * so the output does not keep the original order of the fragments.
     */
    static String[] jz = {
            "我对我儿子最早的惩罚是提高自己的声音",
            "那时他还不满两岁",
            "当他意识到我不是在说话",
            "而是在喊叫时",
            "他就明白自己处于不利的位置了",
            "于是睁大了惊恐的眼睛",
            "仔细观察着我进一步的行为。当他过了两岁以后",
            "我的喊叫渐渐失去了作用",
            "他最多只是吓一跳",
            "随即就若无其事了。我开始增加惩罚的筹码",
            "将他抱进了卫生间",
            "狭小的空间使他害怕",
            "他会在卫生间里“哇哇”大哭",
            "然后就是不断地认错。这样的惩罚没有持续多久",
            "他就习惯卫生间的环境了",
            "",
            "而是在里面唱起了歌",
            "他卖力地向我传达这样的信号——我在这里很快乐。接下去我只能将他抱到了屋外",
            "当门一下子被关上后",
            "他发现自己面对的空间不是太小",
            "",
            "他重新唤醒了自己的惊恐",
            "他的反应就像是刚进卫生间时那样",
            "嚎陶大哭。可是随着抱他到屋外次数的增加",
            "他的哭声也消失了",
            "他学会了如何让自己安安静静地坐在楼梯上",
            "这样反而让我惊恐不安。他的无声无息使我不知道外面发生了什么",
            "我开始担心他会出事",
            "于是我只能立刻终止自己的惩罚",
            "开门请他回来。当我儿子接近四岁的时候",
            "他知道反抗了。有几次我刚把他抱到门外",
            "他下地之后以难以置信的速度跑回了屋内",
            "并且关上了门。他把我关到了屋外。现在",
            "他已经五岁了",
            "而我对他的惩罚黔驴技穷以后",
            "只能启动最原始的程序",
            "动手揍他了。就在昨天",
            "当他意识到我可能要惩罚他时",
            "他像一个小无赖一样在房间里走来走去",
            "高声说着：爸爸", "我等着你来揍我！",
            "我注意到我儿子现在对付我的手段",
            "很像我小时候对付自己的父亲。儿子总是不断地学会如何更有效地去对付父亲",
            "让父亲越来越感到自己无可奈何；让父亲意识到自己的胜利其实是短暂的",
            "而失败才是持久的；儿子瓦解父亲惩罚的过程",
            "其实也在瓦解着父亲的权威。人生就像是战争",
            "即便父子之间也同样如此。当儿子长大成人时",
            "父子之战才有可能结束。不过另一场战争开始了",
            "当上了父亲的儿子将会去品尝作为父亲的不断失败",
            "而且是漫长的失败。 ",
            "我不知道自己五岁以前是如何与父亲作战的",
            "我的记忆省略了那时候的所有战役。我记得最早的成功例子是装病",
            "那时候我已经上小学了",
            "我意识到父亲和我之间的美妙关系",
            "也就是说父亲是我的亲人",
            "即便我伤天害理",
            "他也不会置我于死地。我最早的装病是从一个愚蠢的想法开始的",
            "现在我已经忘记了究竟是什么原因促使我装病",
            "我所能记得的是自己假装发烧了",
            "而且这样去告诉父亲",
            "父亲听完我对自己疾病的陈述后",
            "第一个反应——几乎是不假思索的反应就是将他的手伸过来",
            "贴在了我的额头上。那时我才想起来自己犯了一个致命的错误",
            "我竟然忘记了父亲是医生",
            "我心想完蛋了",
            "我不仅逃脱不了前面的惩罚",
            "还将面对新的惩罚。幸运的是我竟然蒙混过关了",
            "当我父亲明察秋毫的手意识到我什么病都没有的时候",
            "他没有去想我是否在欺骗他",
            "而是对我整天不活动表示了极大的不满。他怒气冲冲地训斥我",
            "警告我不能整天在家里坐着或者躺着",
            "应该到外面去跑一跑",
            "哪怕是晒一晒太阳也好。接下去他明确告诉我",
            "我什么病都没有", "我的病是我不爱活动",
            "然后他让我出门去", "爱干什么就干什么",
            "两个小时以后再回来。我父亲的怒气因为对我身体的关心一下子转移了方向",
            "使他忘记了我刚才的过错和他正在进行的惩罚",
            "突然给予了我一个无罪释放的最终决定。我立刻逃之夭夭",
            "然后在一个很远的安全之处站住脚",
            "满头大汗地思索着刚才的阴差阳错",
            "思索的结果是以后不管出现什么危急的情况",
            "我也不能假装发烧了于是",
            "我有关疾病的表演深入到了身体内部。在那么一两年的时间里",
            "我经常假装肚子疼",
            "确实起到了作用。由于我小时候对食物过于挑剔",
            "所以我经常便秘",
            "这在很大程度上为我的肚子疼找到了借口。每当我做错了什么事",
            "我意识到父亲的脸正在沉下来的时候",
            "我的肚子就会疼起来。刚开始的时候我还能体会到自己是在装疼",
            "后来竟然变成了条件反射",
            "只要父亲一生气", "我的肚子立刻会疼",
            "连我自己都分不清是真是假。不过这对我来说已经不重要了",
            "重要的是我父亲的反应",
            "那时候我父亲的生气总会一下子转移到我对食物的选择上来",
            "警告我如果继续这样什么都不爱吃的话",
            "我面临的不仅仅是便秘了",
            "而是身体和大脑的成长都会深受其害。又是对我身体的关心使他忘记了应该对我做出的惩罚",
            "尽管他显得更加气愤",
            "可是这类气愤由于性质的改变",
            "我能够十分轻松地去承受。",
            "我装病的伎俩逐渐变本加厉",
            "到后来不再是为了逃脱父亲的惩罚",
            "而是开始为摆脱扫地或者拖地板这样的家务活了。有一次我弄巧成拙了",
            "当我声称自己肚子疼的时候",
            "我父亲的手摸到了我的右下腹",
            "他问我是不是这个地方", "",
            "然后父亲又问我是不是胸口先疼",
            "", "接下去父亲完全是按照阑尾炎的病状询问我",
            "而我一律点头。其实那时候我自己也弄不清是真疼还是假疼了",
            "只是觉得父亲有力的手压到哪里",
            "哪里就疼。然后", "在这一天的晚上",
            "我躺到了医院的手术台上",
            "两个护士将我的手脚绑在了手术台上。当时我心里充满了迷惘",
            "父亲坚定的神态使我觉得自己可能是阑尾炎发作了",
            "可是我又想到自己最开始只是假装疼痛而已",
            "尽管后来父亲的手压上来的时候真的有点疼痛。我的脑子转来转去",
            "不知道如何去应付接下去将要发生的事",
            "我记得自己十分软弱地说了一声：我现在不疼了。我希望他们会放弃已经准备就绪的手术",
            "可是他们谁都没有理睬我。那时候我母亲是手术室的护士长",
            "我记得她将一块布盖在了我的脸上",
            "在我嘴的地方有一个口子",
            "然后发苦的粉末倒进了我的嘴里",
            "没多久我就什么都不知道了。",
            "等到我醒来的时候",
            "我已经睡在家里的床上了。我感到哥哥的头钻进了我的被窝",
            "又立刻缩了出去",
            "连声喊叫着：“他放屁啦",
            "臭死啦。”然后我看到父母站在床前",
            "他们因为我哥哥刚才的喊叫而笑了起来。就这样",
            "我的阑尾被割掉了",
            "而且当我还没有从麻醉里醒来时",
            "我就已经放屁了", "这意味着手术很成功",
            "我很快就会康复。很多年以后",
            "我曾经询问过父亲",
            "他打开我的肚子后看到的阑尾是不是应该切掉。我父亲告诉我应该切掉",
            "因为我当时的阑尾有点红肿。我心想“有点红肿”是什么意思",
            "尽管父亲承认吃药也能够治好这“有点红肿”",
            "可他坚持认为手术是最为正确的方案。因为对那个时代的外科医生来说",
            "不仅是“有点红肿”的阑尾应该切掉",
            "就是完全健康的阑尾也不应该保留。我的看法和父亲不一样",
            "我认为这是自食其果"
    };

    /**
     * Pool for getAreaName.
     */
    static String[] areas = {"", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "",
            "", "",
            ""
    };

    /**
     * Pool for getClassifiy.
     */
    static String[] classifiy = {"", "", "", "", "", ""
    };

    /**
     * The only final pool: the array reference cannot be reassigned, but its elements can still be
     * overwritten.
     */
    final static String[] textBook = {"whtat do you"
            , "The Caped Crusade"
            , "Everybody’s Fool"
            , "Fixers"
            , "The Girls"
            , "Heat & Light"
            , "Knitlandia"
            , "What Is Not Yours Is Not Yours"
    };

    /**
     * Returns one random entry of areas.
     */
    public static String getAreaName() {
        // Random.nextInt(bound) returns a value from 0 to bound minus one and throws
        // IllegalArgumentException unless bound is positive, so with bound set to areas.length - 1
        // the array needs at least two entries. The same rule applies to every getter below that
        // passes length - 1.
        int index = new Random().nextInt(areas.length - 1);
        return areas[index];
    }

    /**
     * Returns one random entry of classifiy, with the same two-entry minimum as getAreaName.
     */
    public static String getClassifiy() {
        int index = new Random().nextInt(classifiy.length - 1);
        return classifiy[index];
    }

    /**
     * Returns one random entry of images; getMoneImageUrl calls this once per list element.
     */
    public static String getImgUrl() {
        int index = new Random().nextInt(images.length - 1);
        return images[index];
    }

    /**
     * Builds a comma-separated list of zero to nine image entries drawn independently, so the same
     * entry can appear several times.
     */
    public static String getMoneImageUrl() {
        // nextInt(10) yields 0 to 9, so the list may be empty, and each call makes a new Random.
        int count = new Random().nextInt(10);
        String s = "";
        for (int i = 0; i < count; i++) {
            // Each pick is followed by a comma, which leaves one trailing comma after the loop.
            s += getImgUrl() + ",";
        }
        // Drops the trailing comma: three picks u1, u2, u3 build "u1,u2,u3," and substring(0,
        // length - 1) gives "u1,u2,u3". When count is 0, s stays empty and is returned unchanged.
        return s.length()>1?s.substring(0,s.length()-1):s;
    }

    /**
     * Returns a decimal string from "1" to "5".
     */
    public static String getId() {
        Random random = new Random();
        int i = 0;
        for (int j = 0; j < 10; j++) {
            // Math.random() lies in [0, 1), so times 5 plus 1 lies in [1, 6), and the int cast
            // truncates to 1 through 5. For example, 0.73 gives 4.65, which becomes 4 and the
            // result "4". Each pass overwrites i, so only the last of the ten draws reaches the
            // return.
            i = (int) (Math.random() * 5 + 1);
            random.nextInt(5);
        }
        return String.valueOf(i);
    }

    /**
     * Returns one random entry of namesCN, with the two-entry minimum described at getAreaName.
     */
    public static String getNameCN() {
        int index = new Random().nextInt(namesCN.length - 1);
        return namesCN[index];
    }

    /**
     * Returns one random entry of nameEN under the same bound rule.
     */
    public static String getNameEN() {
        int index = new Random().nextInt(nameEN.length - 1);
        return nameEN[index];
    }

    /**
     * Picks from nameEN and namesCN as if they were one concatenated array, so each entry is about
     * equally likely, whichever array holds it.
     */
    public static String getNameEN_CN() {
        // The bound spans both lengths together, so a larger array gets a proportionally larger
        // share of the picks.
        int index = new Random().nextInt(nameEN.length + namesCN.length - 1);
        // Indices past the end of nameEN are shifted down into namesCN. For example, index
        // nameEN.length + 3 returns namesCN[3], and index 5 returns nameEN[5].
        if (index >= nameEN.length) {
            return namesCN[index - nameEN.length];
        }
        return nameEN[index];
    }

    /**
     * Concatenates one to four picks from getNameEN_CN and returns the result without its first
     * character.
     */
    public static String getNameMultiple() {
        // nextInt(4) + 1 gives 1 to 4 names, so the loop always runs at least once.
        int count = new Random().nextInt(4) + 1;
        String s = "";
        for (int j = 0; j < count; j++) {
            // Names are appended with no separator between them, and repeats are possible because
            // each pick is independent.
            s += "" + getNameEN_CN();
        }
        // substring(1, length) keeps everything after the first character of the concatenated
        // string.
        return s.substring(1, s.length());
    }

    /**
     * Returns a display name from one of three sources, each chosen with equal chance.
     */
    public static String getNikeName() {
        Random r = new Random();
        // One Random serves both the branch choice and the pick in the nickname branch, while the
        // first two branches call getters that make their own Random.
        switch (r.nextInt(3)) {
            case 0: {
                return getNameCN();
            }
            case 1: {
                return getNameEN();
            }
            // Picks directly from nikeName under the same length - 1 bound rule as the other
            // pools.
            case 2: {
                int i = r.nextInt(nikeName.length - 1);
                return nikeName[i];
            }
            default:
                return getNameCN();
        }
    }

    /**
     * Returns one random headline from titles; because titles has duplicate entries, the chance of
     * a headline depends on how many times it appears.
     */
    public static String getTitle() {
        int index = new Random().nextInt(titles.length - 1);
        return titles[index];
    }

    /**
     * Returns epoch milliseconds in a fixed window, from the base constant up to 31000082 ms after
     * it.
     */
    public static long getTimestamp() {
        // The base is a long literal (suffix l), so the addition is done in long arithmetic, and
        // nextInt keeps the offset non-negative.
        return 1510392565000l + new Random().nextInt(31000083);
    }

    /**
     * Returns an unpadded "hour:minute" string such as "7:42".
     */
    public static String getTime() {
        Random r = new Random();
        // Hours cover 0 to 23, so single-digit hours appear without a leading zero.
        int i = r.nextInt(24);
        // nextInt(50) + 10 gives minutes 10 to 59, so the minute part always has two digits.
        int m = r.nextInt(50) + 10;
        return i + ":" + m;
    }

    /**
     * Joins 10 to 29 random fragments from jz, each followed by a comma, including one after the
     * last fragment.
     */
    public static String get100_300Str() {
        Random r = new Random();
        // nextInt(20) + 10 bounds the fragment count to 10 through 29; how long the text ends up
        // depends on the fragments drawn, not on a character count.
        int n = r.nextInt(20) + 10;
        String s = "";
        for (int i = 0; i < n; i++) {
            // Here the bound is the full jz.length, so any fragment can be drawn, repeats
            // included. Unlike getMoneImageUrl, the trailing comma is not removed.
            s += jz[r.nextInt(jz.length)] + ",";
        }
        return s;
    }

    /**
     * Returns a code made of one capital letter, a hyphen and a number, such as "C-42".
     */
    public static String getClassRoom() {
        Random r = new Random();
        // 65 is the code of 'A', so adding 0 to 25 gives 'A' through 'Z'.
        char c = (char) (r.nextInt(26) + 65);
        // nextInt(999) gives 0 to 998 with no zero padding, so codes like "Q-7" and "Q-998" both
        // occur.
        int d = r.nextInt(999);
        return c + "-" + d;
    }

    /**
     * Returns one random book title from textBook.
     */
    public static String getTextBookName() {
        // This bound is the full length, so every index from 0 to textBook.length - 1 can be
        // drawn, and the array needs only one entry.
        int index = new Random().nextInt(textBook.length);
        if (index == textBook.length) {
            return getNameCN();
        }
        return textBook[index];
    }
}
