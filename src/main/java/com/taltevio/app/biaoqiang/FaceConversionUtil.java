package com.taltevio.app.biaoqiang;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.taltevio.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情转换工具。
 * The asset "emoji" (read by FileUtils.getEmojiFile) has one emoji per line:
 * {@code <drawable name>,<code>}, e.g. {@code emoji_1,[微笑]}; the drawable name is looked up in
 * the app's drawables. Blank lines and lines whose drawable does not exist are skipped.
 */
public class FaceConversionUtil {

    /**
     * 每一页表情的个数 (the delete key comes after them, 3 rows of 7)
     */
    private static final int PAGE_SIZE = 20;
    // 文字中表情图片的大小 (dp)
    private static final int FACE_SIZE_DP = 20;
    private static final Pattern FACE_PATTERN = Pattern.compile("\\[[^\\[\\]]+\\]");

    private static FaceConversionUtil mFaceConversionUtil;

    /**
     * 表情代码 → 资源id
     */
    private HashMap<String, Integer> emojiMap = new HashMap<String, Integer>();

    /**
     * 分页的表情: each page holds PAGE_SIZE cells (blank-padded) and the delete key last.
     */
    public List<List<ChatEmoji>> emojiLists = new ArrayList<List<ChatEmoji>>();

    private FaceConversionUtil() {
    }

    public static FaceConversionUtil getInstace() {
        if (mFaceConversionUtil == null) {
            mFaceConversionUtil = new FaceConversionUtil();
        }
        return mFaceConversionUtil;
    }

    /**
     * 读取表情文件并分页。Calling it again rebuilds the same pages in the same list objects.
     */
    public void getFileText(Context context) {
        List<String> lines = FileUtils.getEmojiFile(context);
        emojiMap.clear();
        emojiLists.clear();
        if (lines == null) {
            return;
        }
        List<ChatEmoji> emojis = new ArrayList<ChatEmoji>();
        for (String line : lines) {
            int comma = line.indexOf(',');
            if (comma <= 0) {
                continue;
            }
            String name = line.substring(0, comma).trim();
            String character = line.substring(comma + 1).trim();
            int resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
            if (resId == 0 || TextUtils.isEmpty(character)) {
                continue;
            }
            emojiMap.put(character, resId);
            ChatEmoji emoji = new ChatEmoji();
            emoji.setId(resId);
            emoji.setCharacter(character);
            emojis.add(emoji);
        }
        int pageCount = (emojis.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        for (int i = 0; i < pageCount; i++) {
            emojiLists.add(getPage(emojis, i));
        }
    }

    private List<ChatEmoji> getPage(List<ChatEmoji> emojis, int page) {
        int start = page * PAGE_SIZE;
        int end = Math.min(start + PAGE_SIZE, emojis.size());
        List<ChatEmoji> list = new ArrayList<ChatEmoji>(emojis.subList(start, end));
        // 不足一页的用空白补齐，删除键总在最后
        while (list.size() < PAGE_SIZE) {
            ChatEmoji blank = new ChatEmoji();
            blank.setCharacter("");
            list.add(blank);
        }
        ChatEmoji delete = new ChatEmoji();
        delete.setId(R.drawable.face_del_icon);
        delete.setCharacter("");
        list.add(delete);
        return list;
    }

    /**
     * 把文字中的表情代码换成表情图片; unknown codes stay as text.
     */
    public SpannableString getExpressionString(Context context, String str) {
        if (str == null) {
            str = "";
        }
        SpannableString spannableString = new SpannableString(str);
        Matcher matcher = FACE_PATTERN.matcher(str);
        while (matcher.find()) {
            Integer resId = emojiMap.get(matcher.group());
            if (resId != null) {
                setFaceSpan(context, spannableString, resId, matcher.start(), matcher.end());
            }
        }
        return spannableString;
    }

    /**
     * 添加表情: the code as text, drawn as the emoji with id imgId.
     */
    public SpannableString addFace(Context context, int imgId, String spannableString) {
        if (TextUtils.isEmpty(spannableString)) {
            return null;
        }
        SpannableString spannable = new SpannableString(spannableString);
        setFaceSpan(context, spannable, imgId, 0, spannableString.length());
        return spannable;
    }

    private void setFaceSpan(Context context, SpannableString spannable, int resId, int start, int end) {
        Drawable drawable = context.getResources().getDrawable(resId);
        if (drawable == null) {
            return;
        }
        int size = (int) (FACE_SIZE_DP * context.getResources().getDisplayMetrics().density + 0.5f);
        drawable.setBounds(0, 0, size, size);
        spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
