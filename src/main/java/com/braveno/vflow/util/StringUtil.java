/*
 * Static display helpers: percent, number, money and 万-unit formatting, timestamp formatting,
 * stripping whitespace and supplementary-plane characters, masking phone numbers, and building the
 * agreement consent line. The methods keep no state. setTextView is the one place where methods
 * work together: it pairs the visible wording from getShowText with the #-marked wording from
 * getTargetText to find where each title sits.
 */
package com.braveno.vflow.util;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.braveno.vflow.bean.Agreement;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

    /**
     * 百分比字符串
     *
     * @param per 比例
     * @return
     */
    public static String getPercentString(float per) {
        // The cast truncates toward zero, so 0.256 becomes 25.6, then 25, giving "25%". Locale.US
        // keeps ASCII digits whatever the device locale.
        return String.format(
                Locale.US,
                "%d%%",
                (int) (per * 100)
        );
    }

    /**
     * 去除空格
     *
     * @param content
     * @return
     */
    public static String removeBlanks(String content) {
        if (content == null)
            return null;
        StringBuilder buff = new StringBuilder();
        buff.append(content);
        // Walks from the end so each deletion only shifts characters already visited. A forward
        // loop would skip the character after each deleted one. Only space, newline, tab and
        // carriage return are removed.
        for (int i = buff.length() - 1; i >= 0; i--) {
            if (' ' == buff.charAt(i) || ('\n') == buff.charAt(i)
                    || ('\t') == buff.charAt(i) || ('\r') == buff.charAt(i)) {
                buff.deleteCharAt(i);
            }
        }
        return buff.toString();
    }

    /**
     * 是否是空的
     *
     * @param input
     * @return
     */
    public static boolean isEmpty(String input) {
        return TextUtils.isEmpty(input);
    }

    /**
     * 是否不是空内容
     *
     * @param input
     * @return
     */
    public static boolean isNotEmpty(String input) {
        return !TextUtils.isEmpty(input);
    }

    /**
     * 排除Emoji表情
     *
     * @param str
     * @return
     */
    public static final String filterUCS4(String str) {
        if (isEmpty(str)) {
            return str;
        }
        // Equal counts mean there are no surrogate pairs, so the input is returned without
        // copying.
        if (str.codePointCount(0, str.length()) == str.length()) {
            return str;
        }

        StringBuilder sb = new StringBuilder();
        for (int index = 0; index < str.length(); ) {
            final int codePoint = str.codePointAt(index);
            // Steps over one or two chars so a surrogate pair is consumed as one code point. A
            // lone surrogate is not a supplementary code point and is kept.
            index += Character.charCount(codePoint);
            if (Character.isSupplementaryCodePoint(codePoint)) {
                continue;
            }
            sb.appendCodePoint(codePoint);
        }

        return sb.toString();
    }

    /**
     * 计算chars计算长度
     *
     * @param msg
     * @return
     */
    public static int counterChars(String msg) {
        if (isEmpty(msg))
            return 0;
        int count = 0;
        // Chars 1 to 126 count 1 and every other char counts 2, including 0, 127 and each half of
        // a surrogate pair: "ab中" gives 1 + 1 + 2 = 4.
        for (int i = 0; i < msg.length(); i++) {
            final char tmp = msg.charAt(i);
            //这里没有将换号作为双字节数据，看需求
            if (tmp > 0 && tmp < 127) {
                count += 1;
            } else {
                count += 2;
            }
        }
        return count;
    }

    /**
     * 格式化带小数点的Number，过滤末尾的0
     *
     * @param number
     * @return
     */
    public static String formatNumber(String number) {
        String str = "";
        if (null != number && number.indexOf(".") > 0) {
            // The reluctant 0+? is still anchored at the end, so all trailing zeros go: "12.500"
            // becomes "12.5", and "3.00" becomes "3." and then "3". Null, text without a dot, or a
            // dot at index 0 such as ".5" yields "0.0".
            str = number.replaceAll("0+?$", "")//去掉多余的0
                    .replaceAll("[.]$", "");//如最后一位是.则去掉
        } else {
            str = "0.0";
        }

        return str;
    }

    /**
     * double类型按照原样返回字符串结果
     *
     * @param num
     * @return
     */
    public static String formatNumber(Double num) {
        String str = "";
        // A null Double becomes "null", and NaN or Infinity also lack a dot, so these yield "0.0".
        // 3.0 becomes "3.0", then "3".
        String s = String.valueOf(num);
        if (null != s && s.indexOf(".") > 0) {
            str = s.replaceAll("0+?$", "")//去掉多余的0
                    .replaceAll("[.]$", "");//如最后一位是.则去掉
        } else {
            str = "0.0";
        }
        return str;
    }

    /**
     * 格式化时间
     *
     * @return
     */
    public static String formatTime() {
        Date now;
        now = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String time = sdf.format(now);
        return time;
    }

    /**
     * 时间戳换成日期
     *
     * @param times 事件戳
     * @return
     */
    public static String timeStamp2Date(String times) {
        String time = "";
        try {
            if (TextUtils.isEmpty(times)) {
                return "";
            }

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The text is read as milliseconds since the epoch and formatted in the default time
            // zone. Non-numeric input throws inside the try, so "" is returned.
            time = sdf.format(new Date(Long.parseLong(String.valueOf(times))));
        } catch (Exception ignored) {
        }
        return time;
    }

    /**
     * 时间戳转换成日期(可以自己设置日期格式)
     *
     * @param times  时间戳
     * @param format 日期格式
     * @return
     */
    public static String time2Format(String times, String format) {
        String time = "";
        try {
            if (TextUtils.isEmpty(times)) {
                return "";
            }

            // A bad pattern or a non-numeric timestamp is caught in the same way, so either one
            // returns "".
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            time = sdf.format(new Date(Long.parseLong(String.valueOf(times))));
        } catch (Exception ignored) {
        }

        return time;

    }

    /**
     * 带万的字符串格式化
     *
     * @param totalNum 人数
     * @return
     */
    public static String getFormat(int totalNum) {
        String result;
        if (totalNum >= 0 && totalNum < 10000) {
            result = String.valueOf(totalNum);
        } else {
            // 12345 gives num 1.2345, t 2345 and thousands digit 2, so it rounds half-up to one
            // place: "1.2万". 20500 gives digit 0 and "2万". Negative counts also land here; -5
            // gives "0万".
            double num = totalNum / 10000D;

            int t = totalNum % 10000;
            int decimal = t / 1000;

            if (decimal > 0) {
                BigDecimal b = new BigDecimal(num);
                double f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();

                result = f1 + "万";
            } else {
                int no = totalNum / 10000;

                result = no + "万";
            }
        }

        return result;
    }

    /**
     * 金额钱显示
     *
     * @param money 钱
     * @return
     */
    public static String getMoneyShow(String money) {
        if (isEmpty(money) || "null".equals(money)) {
            return "";
        }
        // Groups by thousands with no fraction digits, using the default half-even rounding:
        // "1234567.5" gives "1,234,568". Text that is not a number throws NumberFormatException to
        // the caller.
        DecimalFormat formater = new DecimalFormat("###,###");
        String v = formater.format(Double.parseDouble(money));
        return v;
    }

    /**
     * 金额钱显示
     *
     * @param money 钱
     * @return
     */
    public static String getMoneyShow(Double money) {
        DecimalFormat formater = new DecimalFormat("###,###");
        String v = formater.format(money);
        return v;
    }

    /**
     * 百分比的形式
     *
     * @param money 比例
     * @return
     */
    public static String getPercentage(Double money) {
        // A whole value uses no fraction digits, so 2.0 gives "200%". Otherwise up to four are
        // used, so 0.125 gives "12.5%". A null argument throws on unboxing.
        DecimalFormat formater = (money - money.intValue()) == 0 ? new DecimalFormat("#%") : new DecimalFormat("###.####%");
        String v = formater.format(money);
        return v;
    }

    /**
     * 支持小数点的数据显示
     *
     * @param money 钱
     * @return
     */
    public static String getPriceShow(Double money) {
        // Whole values print bare, so 5.0 gives "5". Others get exactly two decimals and no
        // grouping, so 1234.5 gives "1234.50".
        DecimalFormat formater = (money - money.intValue()) == 0 ? new DecimalFormat("#") : new DecimalFormat("###0.00");
        String v = formater.format(money);
        return v;
    }

    /**
     * 钱显示
     *
     * @param money 钱
     * @return
     */
    public static String getRedMoneyShow(String money) {
        if (isEmpty(money) || "null".equals(money)) {
            return "";
        }

        // Always two decimals, thousands groups and a leading zero: "1234.5" gives "1,234.50" and
        // "0.5" gives "0.50".
        DecimalFormat formater = new DecimalFormat("###,##0.00");
        String v = formater.format(Double.parseDouble(money));

        return v;
    }

    /**
     * 脱敏
     *
     * @param phone
     * @return
     */
    public static String securityPhone(String phone) {
        if (phone == null) {
            return "";
        }

        // Only exactly eleven digits are masked, keeping the first three and last four:
        // "13812345678" becomes "138****5678". Any other input is returned as given.
        String regex = "^(\\d{3})(\\d{4})(\\d{4})$";
        if (phone.matches(regex)) {
            phone = phone.replaceAll(regex, "$1****$3");
        }

        return phone;
    }

    /**
     * 设置文本
     *
     * @param list
     * @param description
     */
    public static CharSequence setTextView(List<Agreement> list, TextView description, final Activity mActivity) {
        // 转换文本
        String text = getShowText(list);

        // texts holds the same titles as text, each wrapped in #. Each regex group is a title such
        // as 《A》, and matches come out in list order, so index pairs the nth match with list item
        // n.
        String texts = getTargetText(list);

        //定义格式的正则表达式
        Pattern p = Pattern.compile("#([^\\#|]+)#");

        //将需要改变的文本转为使用ssp
        SpannableString ss = new SpannableString(text);
        //得到匹配对象
        Matcher m = p.matcher(texts);
        //查看文本中是否有满足匹配对象的字段

        if (m.find()) {
            /**
             * 使得textview可点击并且设置了点击事件后背景变为透明色
             */
            description.setMovementMethod(LinkMovementMethod.getInstance());
            m.reset();//要使用此句，否则匹配不到
        }


        int index = 0;

        // The find() above advanced the matcher, so it is reset first. Each turn colors one title
        // blue and attaches a clickable span. The TextView only delivers taps to those spans
        // because of the LinkMovementMethod set above.
        while (m.find()) {


            //匹配到的字段
            String s = m.group(1);

            //找到指定字段在文本中的位置
            int startIndex = text.indexOf(s);

            //获取指定字段的长度
            int endIndex = s.length() + startIndex;

            //设置匹配到的内容的新颜色值
            ss.setSpan(new ForegroundColorSpan(Color.BLUE), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // indexOf finds the first place the title appears in text. list.get(index) supplies
            // the URL and name for the span. An empty list gives no matches, and the plain prefix
            // is returned.
            ss.setSpan(new ClickableManager(list.get(index).getUrl(), list.get(index).getName(), mActivity), startIndex, endIndex,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            index++;
        }


        return ss;
    }

    /**
     * Builds the fixed consent prefix followed by each name in 《》, in list order. An empty list
     * yields just the prefix.
     */
    public static String getShowText(List<Agreement> list) {

        StringBuilder sb = new StringBuilder();
        sb.append("我已阅读并同意");
        for (Agreement bean : list) {
            sb.append("《").append(bean.getName()).append("》");
        }
        return sb.toString();
    }

    /**
     * Builds the same text as getShowText, but with each 《name》 wrapped in # so setTextView's
     * pattern can capture it.
     */
    public static String getTargetText(List<Agreement> list) {

        StringBuilder sb = new StringBuilder();
        sb.append("我已阅读并同意");
        for (Agreement bean : list) {
            sb.append("#《").append(bean.getName()).append("》#");
        }
        return sb.toString();
    }
}
