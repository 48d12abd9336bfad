/*
 * Lists chat emoticons, each with a bracketed text token, a drawable resource id and a group
 * number, and turns such tokens inside text into inline images. A static block runs once, after
 * all constants exist, and sorts them by group into two lists that are kept together in
 * emotionGroups; DELETE, with group 2, goes into neither. getEnum maps a token back to its
 * constant, and textToEmotion uses it to lay an ImageSpan over each recognised token.
 */
package com.solviro.reader.dic;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import com.solviro.reader.R;
import com.solviro.reader.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public enum EnumEmoticon {
	SMILE("[呵呵]", R.drawable.smile_default, 0), TOOTH("[嘻嘻]", R.drawable.tooth_default, 0), LAUGH("[哈哈]", R.drawable.laugh_default, 0), LOVE("[爱你]", R.drawable.love_default, 0), DIZZY("[晕]", R.drawable.dizzy_default, 0), SAD("[泪]", R.drawable.sad_default, 0), CZ_THUMB("[馋嘴]", R.drawable.cz_thumb, 0), CRAZY("[抓狂]", R.drawable.crazy_default, 0), HATE("[哼]", R.drawable.hate_default, 0), TZ_THUMB("[可爱]", R.drawable.tz_thumb, 0), ANGRY("[怒]", R.drawable.angry_default, 0), SWEAT("[汗]", R.drawable.sweat_default, 0), SLEEPY("[困]", R.drawable.sleepy_default, 0), SHAME_THUMB("[害羞]", R.drawable.shame_thumb, 0), SLEEP_THUMB("[睡觉]", R.drawable.sleep_thumb, 0), MONEY_THUMB("[钱]", R.drawable.money_thumb, 0), HEI_THUMB("[偷笑]", R.drawable.hei_thumb, 0), COOL_THUMB("[酷]", R.drawable.cool_thumb, 0), CRY("[衰]", R.drawable.cry_default, 0), CJ_THUMB("[吃惊]", R.drawable.cj_thumb, 0), BZ_THUMB("[闭嘴]", R.drawable.bz_thumb, 0), BS2_THUMB("[鄙视]", R.drawable.bs2_thumb, 0), KBS_THUMB("[挖鼻屎]", R.drawable.kbs_thumb, 0), HS_THUMB("[花心]", R.drawable.hs_thumb, 0), GZ_THUMB("[鼓掌]", R.drawable.gz_thumb, 0), SW_THUMB("[失望]", R.drawable.sw_thumb, 0), SK_THUMB("[思考]", R.drawable.sk_thumb, 0), SB_THUMB("[生病]", R.drawable.sb_thumb, 0), QQ_THUMB("[亲亲]", R.drawable.qq_thumb, 0), NM_THUMB("[怒骂]", R.drawable.nm_thumb, 0), MB_THUMB("[太开心]", R.drawable.mb_thumb, 0), LDLN_THUMB("[懒得理你]", R.drawable.ldln_thumb, 0), YHH_THUMB("[右哼哼]", R.drawable.yhh_thumb, 0), ZHH_THUMB("[左哼哼]", R.drawable.zhh_thumb, 0), X_THUMB("[嘘]", R.drawable.x_thumb, 0), WQ_THUMB("[委屈]", R.drawable.wq_thumb, 0), T_THUMB("[吐]", R.drawable.t_thumb, 0), KL_THUMB("[可怜]", R.drawable.kl_thumb, 0), K_THUMB("[打哈气]", R.drawable.k_thumb, 0), D_THUMB("[顶]", R.drawable.d_thumb, 0), YW_THUMB("[疑问]", R.drawable.yw_thumb, 0), ZGL_THUMB("[做鬼脸]", R.drawable.zgl_thumb, 0), WS_THUMB("[握手]", R.drawable.ws_thumb, 0), YE_THUMB("[耶]", R.drawable.ye_thumb, 0), GOOD_THUMB("[good]", R.drawable.good_thumb, 0), SAD_THUMB("[弱]", R.drawable.sad_thumb, 0), NO_THUMB("[不要]", R.drawable.no_thumb, 0), OK_THUMB("[ok]", R.drawable.ok_thumb, 0), Z2_THUMB("[赞]", R.drawable.z2_thumb, 0), COME_THUMB("[来]", R.drawable.come_thumb, 0), CAKE("[蛋糕]", R.drawable.cake, 0), HEART("[心]", R.drawable.heart, 0), UNHEART("[伤心]", R.drawable.unheart, 0),
	CLOCK_THUMB("[钟]", R.drawable.clock_thumb, 0), PIG("[猪头]", R.drawable.pig, 0), CAFE_THUMB("[咖啡]", R.drawable.cafe_thumb, 0), M_THUMB("[话筒]", R.drawable.m_thumb, 0), MOON("[月亮]", R.drawable.moon, 0), SUN("[太阳]", R.drawable.sun, 0), CHEER("[干杯]", R.drawable.cheer, 0),
	KZX("[哭着笑]", 2130838086, 1), XXDGX("[心虚地干笑]", 2130838111, 1), XN("[羞怒]", 2130838110, 1), ORZ("[ORZ]", 2130838091, 1), TRQLDXT("[突如其来地心痛]", 2130838103, 1), YLMB("[一脸懵逼]", 2130838116, 1), DK("[大哭]", 2130838075, 1), YLZT("[一脸赞同]", 2130838117, 1), YJLT("[御姐般地聆听]", 2130838113, 1), XKYBKXY("[想不看又看地羞样]", 2130838109, 1), JDSH("[惊地石化了]", 2130838083, 1), YJNS("[御姐般地凝视]", 2130838114, 1), XHYH("[羞红着疑惑]", 2130838108, 1), RZMY("[认真地模样]", 2130838098, 1), CSTQ("[一脸沧桑地叹气]", 2130838072, 1), QYHX("[强颜欢笑]", 2130838095, 1), YMJS("[玩命地架势]", 2130838118, 1), TX("[吐血]", 2130838104, 1), BXYG("[不屑一顾地看]", 2130838068, 1), HY("[汗颜]", 2130838082, 1), SSXH("[被色色地羞红]", 2130838102, 1), SS("[耍帅]", 2130838100, 1), ZSDX("[开心地赠送东西]", 2130838119, 1), MBDL("[膜拜大佬]", 2130838088, 1), PMQD("[拼命地祈祷]", 2130838094, 1), MMYB("[萌萌地求拥抱]", 2130838089, 1), WNCH("[无奈地擦擦汗]", 2130838106, 1), DHQ("[困倦地打哈欠]", 2130838073, 1), JRZ("[叫人走地表情]", 2130838084, 1), WNTS("[无奈地摊手]", 2130838107, 1), YLHX("[一脸坏笑]", 2130838115, 1), EXOT("[恶心地呕吐]", 2130838076, 1), LLNS("[萝莉般地凝视]", 2130838087, 1), TY("[头晕]", 2130838105, 1), NZHJ("[御姐般地拿着红酒]", 2130838090, 1), XYFT("[咸鱼飞天]", 2130838112, 1), SSFD("[萌新瑟瑟发抖]", 2130838101, 1), KASQ("[可爱地生气]", 2130838085, 1), HJXR("[滑稽般地笑容]", 2130838081, 1), DJL("[害怕的抱头蹲角落]", 2130838074, 1), DELETE("[delete]", R.drawable.face_back, 2);

	/**
	 * Holds the group-0 and group-1 lists, in that order, as added during class initialisation;
	 * the setters below replace only the single-group fields, not the lists referenced here.
	 */
	private static List<List<EnumEmoticon>> emotionGroups = new ArrayList<List<EnumEmoticon>>();

	private static List<EnumEmoticon> emotionGroup0 = new ArrayList<EnumEmoticon>();

	private static List<EnumEmoticon> emotionGroup1 = new ArrayList<EnumEmoticon>();

	static {
		// values() is in declaration order, so each group list keeps the order in which the
		// constants are written.
		EnumEmoticon[] list = values();
		for (EnumEmoticon emoticon : list) {
			// Any group other than 0 or 1, such as DELETE's 2, is skipped.
			if (emoticon.getGroup() == 0) {
				emotionGroup0.add(emoticon);
			} else if (emoticon.getGroup() == 1) {
				emotionGroup1.add(emoticon);
			}
		}
		emotionGroups.add(emotionGroup0);
		emotionGroups.add(emotionGroup1);
	}

	public String getDesc() {
		return desc;
	}

	public int getResId() {
		return resId;
	}

	public int getGroup() {
		return group;
	}

	EnumEmoticon(String desc, int resId, int group) {
		this.desc = desc;
		this.resId = resId;
		this.group = group;
	}

	private int resId;

	private int group;

	private String desc;

	public static List<List<EnumEmoticon>> getEmotionGroups() {
		return emotionGroups;
	}

	public static List<EnumEmoticon> getEmotionGroup_0() {
		return emotionGroup0;
	}

	/**
	 * After this call getEmotionGroup_0 returns the new list, while getEmotionGroups still returns
	 * the list built at class initialisation; setEmotionGroup_1 behaves the same way.
	 */
	public static void setEmotionGroup_0(List<EnumEmoticon> emotionGroup) {
		EnumEmoticon.emotionGroup0 = emotionGroup;
	}

	public static List<EnumEmoticon> getEmotionGroup_1() {
		return emotionGroup1;
	}

	public static void setEmotionGroup_1(List<EnumEmoticon> emotionGroup_1) {
		emotionGroup1 = emotionGroup_1;
	}

	/**
	 * Linear, case-sensitive match on the full token, brackets included, so "good" or "[Good]"
	 * returns null; a null desc also returns null.
	 */
	public static EnumEmoticon getEnum(String desc) {
		for (EnumEmoticon emoticon : values()) {
			if (emoticon.getDesc().equals(desc)) {
				return emoticon;
			}
		}
		return null;
	}

	public static EnumEmoticon[] getAllEnum() {
		return values();
	}

	// 将文本中的表情描述替换为表情图片
	public static SpannableStringBuilder textToEmotion(String text, Context context) {
		// A null text gives an empty builder rather than an exception.
		if (text == null) {
			text = "";
		}
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		if (!StringUtil.strIsNull(text) && context != null) {
			// The reluctant .*? ends each match at the first closing bracket, so "[ok][good]"
			// gives two matches instead of one that spans both.
			Pattern p = Pattern.compile("\\[.*?\\]");
			Matcher m = p.matcher(text);
			while (m.find()) {
				// group(0) is the whole match with its brackets, the same form as each desc;
				// unknown tokens such as "[abc]" stay plain text.
				EnumEmoticon e = getEnum(m.group(0));
				if (e != null) {
					// For "a[good]b" the match runs from start 1 to end 7, so the image is drawn
					// over the six characters "[good]" while the text stays in the builder;
					// INCLUSIVE_EXCLUSIVE lets text inserted at the start join the span but not
					// text inserted after it.
					builder.setSpan(new ImageSpan(context, e.getResId()), m.start(), m.end(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				}
			}
		}
		return builder;
	}

	/**
	 * 表情种类
	 */
	public enum EmoticonType {
		/**
		 * EmoticonGridAdapter picks its cell layout from this: BIG and BIGGER each have their own
		 * layout, and NORMAL uses the remaining one.
		 */
		NORMAL, BIG, BIGGER
	}

}
