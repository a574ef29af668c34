/*
 * Maps chat emoticons between text codes and images. Small emoticons use three parallel arrays of
 * 35 entries: face holds the images, face_name the codes written in message text, and face_name_
 * the Chinese names. getSmiledText scans text for each code and covers it with the matching image.
 * Large emoticons pair a cover thumbnail in icons with its gif in bigIcons, 16 of each, by the
 * same index.
 */
package com.torvivel.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ImageSpan;

import com.torvivel.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 聊天表情：小表情（文字编码替换成图片）与大表情（gif）
 */
public class EmoUtils {

    /**
     * 小表情图片，与 face_name、face_name_ 按下标对应
     */
    public static int[] face = {
            R.mipmap.ee_1,
            R.mipmap.ee_2,
            R.mipmap.ee_3,
            R.mipmap.ee_4,
            R.mipmap.ee_5,
            R.mipmap.ee_6,
            R.mipmap.ee_7,
            R.mipmap.ee_8,
            R.mipmap.ee_9,
            R.mipmap.ee_10,
            R.mipmap.ee_11,
            R.mipmap.ee_12,
            R.mipmap.ee_13,
            R.mipmap.ee_14,
            R.mipmap.ee_15,
            R.mipmap.ee_16,
            R.mipmap.ee_17,
            R.mipmap.ee_18,
            R.mipmap.ee_19,
            R.mipmap.ee_20,
            R.mipmap.ee_21,
            R.mipmap.ee_22,
            R.mipmap.ee_23,
            R.mipmap.ee_24,
            R.mipmap.ee_25,
            R.mipmap.ee_26,
            R.mipmap.ee_27,
            R.mipmap.ee_28,
            R.mipmap.ee_29,
            R.mipmap.ee_30,
            R.mipmap.ee_31,
            R.mipmap.ee_32,
            R.mipmap.ee_33,
            R.mipmap.ee_34,
            R.mipmap.ee_35
    };

    /**
     * 小表情在消息文字中的编码
     */
    public static String[] face_name = {
            "[):]",
            "[:D]",
            "[;)]",
            "[:-o]",
            "[:p]",
            "[(H)]",
            "[:@]",
            "[:s]",
            "[:$]",
            "[:(]",
            "[:'(]",
            "[:|]",
            "[(a)]",
            "[8o|]",
            "[8-|]",
            "[+o(]",
            "[<o)]",
            "[|-)]",
            "[*-)]",
            "[:-#]",
            "[:-*]",
            "[^o)]",
            "[8-)]",
            "[(|)]",
            "[(u)]",
            "[(S)]",
            "[(*)]",
            "[(#)]",
            "[(R)]",
            "[({)]",
            "[(})]",
            "[(k)]",
            "[(F)]",
            "[(W)]",
            "[(D)]"
    };

    /**
     * 小表情的中文名
     */
    public static String[] face_name_ = {
            "[微笑]",
            "[大笑]",
            "[眨眼]",
            "[惊讶]",
            "[吐舌]",
            "[酷]",
            "[生气]",
            "[困惑]",
            "[害羞]",
            "[难过]",
            "[流泪]",
            "[无语]",
            "[天使]",
            "[书呆子]",
            "[困]",
            "[恶心]",
            "[派对]",
            "[睡觉]",
            "[思考]",
            "[闭嘴]",
            "[亲亲]",
            "[翻白眼]",
            "[得意]",
            "[爱心]",
            "[心碎]",
            "[月亮]",
            "[星星]",
            "[太阳]",
            "[彩虹]",
            "[拥抱]",
            "[抱抱]",
            "[吻]",
            "[花]",
            "[礼物]",
            "[咖啡]"
    };

    /**
     * 大表情的缩略图，与 bigIcons 按下标对应
     */
    public static int[] icons = {
            R.mipmap.icon_002_cover,
            R.mipmap.icon_007_cover,
            R.mipmap.icon_010_cover,
            R.mipmap.icon_012_cover,
            R.mipmap.icon_013_cover,
            R.mipmap.icon_018_cover,
            R.mipmap.icon_019_cover,
            R.mipmap.icon_020_cover,
            R.mipmap.icon_021_cover,
            R.mipmap.icon_022_cover,
            R.mipmap.icon_024_cover,
            R.mipmap.icon_027_cover,
            R.mipmap.icon_029_cover,
            R.mipmap.icon_030_cover,
            R.mipmap.icon_035_cover,
            R.mipmap.icon_040_cover
    };

    /**
     * 大表情（gif），消息里发送的就是这里的资源 id
     */
    public static int[] bigIcons = {
            R.mipmap.icon_002,
            R.mipmap.icon_007,
            R.mipmap.icon_010,
            R.mipmap.icon_012,
            R.mipmap.icon_013,
            R.mipmap.icon_018,
            R.mipmap.icon_019,
            R.mipmap.icon_020,
            R.mipmap.icon_021,
            R.mipmap.icon_022,
            R.mipmap.icon_024,
            R.mipmap.icon_027,
            R.mipmap.icon_029,
            R.mipmap.icon_030,
            R.mipmap.icon_035,
            R.mipmap.icon_040
    };

    /**
     * One shared factory creates the Spannable that each getSmiledText call marks up and returns.
     */
    private static final Spannable.Factory spannableFactory = Spannable.Factory.getInstance();

    /**
     * 把文字中的表情编码换成表情图片
     */
    public static Spannable getSmiledText(Context context, CharSequence text) {
        // All image spans are set on this Spannable, which is what the method returns.
        Spannable spannable = spannableFactory.newSpannable(text);
        // The shared index links face_name[i] to face[i], so the two arrays must keep the same
        // order, and face must be at least as long as face_name.
        for (int i = 0; i < face_name.length; i++) {
            // Pattern.quote makes each code match literally; codes such as "[:(]" contain brackets
            // and parentheses that would otherwise be read as regex syntax.
            Matcher matcher = Pattern.compile(Pattern.quote(face_name[i])).matcher(spannable);
            while (matcher.find()) {
                // Codes are tried in array order, and a match that overlaps an existing ImageSpan
                // is left alone, so where two codes overlap the earlier entry in face_name wins.
                // For example, "[:D]" in "hi[:D]" covers characters 2 to 6 (end exclusive) and
                // gets face[1].
                ImageSpan[] spans = spannable.getSpans(matcher.start(), matcher.end(), ImageSpan.class);
                if (spans.length == 0) {
                    // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the code
                    // outside the image span.
                    spannable.setSpan(new ImageSpan(context, face[i]), matcher.start(), matcher.end(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return spannable;
    }
}
