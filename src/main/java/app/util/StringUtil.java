package app.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import app.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * String 관련 유틸
 */
public class StringUtil {
    public static final int CHAR_TYPE_KOR = 0;
    public static final int CHAR_TYPE_ENG = 1;
    public static final int CHAR_TYPE_NUM = 2;
    public static final int CHAR_TYPE_ETC = 3;
    
    private static boolean isIndexOutOfRange(final String str, final int index) {
        // index may equal str.length(), which is the exclusive end used by the substring calls.
        if (index < 0 || str.length() < index) return true;
        return false;
    }
    
    private static void warn(final String msg) {
        Logger.w(StringUtil.class, msg);
    }
    
    /**
     * 특정 문자열이 포함되어있는지 확인한다. ignore case
     *
     * @param str 문자열
     * @param text 찾고자 하는 텍스트
     * @return 존재 여부
     */
    public static boolean containsIgnoreCase(final String str, final String text) {
        return str.toLowerCase().contains(text.toLowerCase());
    }
    
    /**
     * 문자열을 주어진 길이 이하로 자른다
     *
     * @param str 문자열
     * @param len 길이
     * @return 문자열
     */
    public static String cutString(final String str, final int len) {
        return substr(str, 0, len);
    }
    
    /**
     * 첫 글짜에 해당한 문자의 Type을 리턴한다 (문자열이 공백이면 타입미지정으로 취급한다)
     *
     * @param str 문자열
     * @return CHAR_TYPE_KOR, CHAR_TYPE_ENG, CHAR_TYPE_NUM, CHAR_TYPE_ETC 중 하나
     */
    public static int getCharacterType(final String str) {
        // An empty string is CHAR_TYPE_ETC; a null string throws.
        if (str.length() == 0) return CHAR_TYPE_ETC;
        
        final char kor1 = '가';
        final char kor2 = '힣';
        final char kor3 = 'ㄱ';
        final char kor4 = 'ㆎ';
        final char eng_small_1 = 'a';
        final char eng_small_2 = 'z';
        final char eng_capital_1 = 'A';
        final char eng_capital_2 = 'Z';
        final char num_1 = '0';
        final char num_2 = '9';
        final char first = str.charAt(0);
        // Two ranges count as Korean: complete syllables and the compatibility jamo block, so a
        // lone consonant or vowel also counts. Only the first UTF-16 unit is checked, so a
        // surrogate pair is reported as CHAR_TYPE_ETC.
        if ((kor1 <= first && first <= kor2) || (kor3 <= first && first <= kor4)) return CHAR_TYPE_KOR;
        if ((eng_small_1 <= first && first <= eng_small_2) || (eng_capital_1 <= first && first <= eng_capital_2)) return CHAR_TYPE_ENG;
        if (num_1 <= first && first <= num_2) return CHAR_TYPE_NUM;
        return CHAR_TYPE_ETC;
    }
    
    /**
     * 초성 값을 구한다
     *
     * 예) '베게' => 'ㅂ'
     *
     * @param str 문자열
     * @return 초성 (한글이 아니면 첫 글자의 대문자)
     */
    public static String getIndexer(final String str) {
        
        if (str == null || str.equals("")) return "";
        
        final char cho[] = {'ㄱ', 'ㄲ', 'ㄴ', 'ㄷ', 'ㄸ', 'ㄹ', 'ㅁ', 'ㅂ', 'ㅃ', 'ㅅ', 'ㅆ', 'ㅇ', 'ㅈ', 'ㅉ', 'ㅊ', 'ㅋ', 'ㅌ', 'ㅍ', 'ㅎ'};
        final char chs = str.charAt(0);
        if ('가' <= chs && chs <= '힣') {
            final char chBase = (char) (chs - 0xAC00);
            // Subtracting the remainder mod 28 drops the final consonant; the integer division
            // below would discard it anyway, so the result is the same with or without this step.
            final char index = (char) (chBase - chBase % 28);
            // Hangul syllables are laid out as ((initial * 21) + medial) * 28 + final from 0xAC00,
            // so dividing by 28 and then 21 yields the initial index 0..18. Example: '베' is
            // 0xBCA0, offset 4256; 4256 / 28 = 152, 152 / 21 = 7, which is 'ㅂ'.
            final char choIndex = (char) ((index / 28) / 21);
            return String.valueOf(cho[choIndex]);
        }
        // Non-syllable first characters, including bare jamo such as 'ㄱ', fall through here and
        // are returned upper-cased as they are.
        return String.valueOf(chs).toUpperCase();
    }
    
    /**
     * JSON형식의 문자열에 대한 key,value 형식의 HashMap으로 변환해 준다 (ex. "a": "가1", "b": "나2"..)
     *
     * @param str
     * @return HashMap 리스트들
     */
    public static HashMap<String, String> getJsonObjectMap(final String str) {
        // Both null input and malformed JSON return null instead of an empty map.
        try {
            if (str != null) {
                final HashMap<String, String> list = new HashMap<String, String>();
                final JSONObject object = new JSONObject(str);
                for (final Iterator iter = object.keys(); iter.hasNext(); ) {
                    final String key = (String) iter.next();
                    // Concatenating with "" turns every value, including nested objects and
                    // JSONObject.NULL, into its string form.
                    final String value = object.get(key) + "";
                    list.put(key, value);
                }
                return list;
            } else {
                return null;
            }
        } catch (final JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * Json 객체에서 특정 키에 대한 값을 구한다.
     *
     * @param str JSON 문자열
     * @param key 키
     * @return 값
     */
    public static String getJsonObjectValue(final String str, final String key) {
        if (str != null) {
            try {
                final JSONObject jsonObject = new JSONObject(str);
                // getString throws JSONException when the key is absent, so a missing key also
                // ends in a null return.
                return jsonObject.getString(key);
            } catch (final JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
    
    /**
     * 문자열에서 특정 문자열이 몇개 포함되었는지 개수를 리턴
     *
     * @param str 문자열
     * @param findStr 찾고자하는 문자열
     * @return 개수
     */
    public static int getStringCount(String str, final String findStr) {
        int lastIndex = 0;
        int cnt = 0;
        while (true) {
            lastIndex = str.indexOf(findStr, lastIndex);
            if (lastIndex >= 0) {
                cnt++;
                // Skipping past the whole match makes counts non-overlapping: "aaaa" with "aa"
                // gives 2. An empty findStr would never advance past the end and loops forever.
                lastIndex += findStr.length();
            } else {
                return cnt;
            }
        }
    }
    
    /**
     * 문자열이 있는지 체크
     *
     * @param str 문자열
     * @return true or false
     */
    public static boolean has(final String str) {
        return str != null && !str.equals("");
    }
    
    /**
     * 문자열의 첫번째 위치 값을 가져온다.
     *
     * @param str 문자열
     * @param findStr 찾고자하는 문자열
     * @return index (-1 포함되지 않았음)
     */
    public static int indexOf(final String str, final String findStr) {
        return indexOf(str, findStr, 1);
    }
    
    /**
     * String[]를 연결해서 하나의 문자열을 만든다.
     *
     * @param strArr 문자열 배열
     * @param glue 접착문자
     * @return 문자열
     */
    public static String join(final String[] strArr, final String glue) {
        return ArrayUtils.join(new ArrayList<String>(Arrays.asList(strArr)), glue);
    }
    
    /**
     * 마스킹 처리
     *
     * @param str
     * @return 마스킹처리된 String
     */
    public static String maskString(final String str) {
        // This builds a string of '*' with the same length as str, since padding "" to that length
        // adds one padStr per character.
        return padString("", "*", str.length());
    }
    
    /**
     * string 객체 내에 특정 인덱스 값들의 문자를 *로 대체
     *
     * @param str
     * @param index
     * @return 마스킹처리된 String
     */
    public static String maskStringIndex(String str, final int... index) {
        for (final int i : index) {
            str = replaceIndex(str, "*", i);
        }
        return str;
    }
    
    /**
     * 문자열을 왼쪽방향으로 특정문자열로 채워넣는다.
     *
     * @param str 문자열
     * @param padStr 채워넣을 문자열
     * @param targetLen 채워넣은 후의 길이
     * @return 채워진 문자열
     */
    public static String padString(final String str, final String padStr, final int targetLen) {
        return padString(str, padStr, targetLen, true);
    }
    
    /**
     * 정규표현식 특수문자 치환 PATTERN COMPILE 중 에러발생 시 사용
     *
     * @param str 문자열
     * @return String
     */
    public static String regExpSpecialCharacter(final String str) {
        String regStr = str;
        
        // @formatter:off
        regStr = regStr.replaceAll("\\\\", "\\\\\\\\");
        regStr = regStr.replaceAll("\\$", "\\\\\\$");
        regStr = regStr.replaceAll("\\^", "\\\\\\^");
        
        regStr = regStr.replaceAll("\\(", "\\\\\\(");
        regStr = regStr.replaceAll("\\)", "\\\\\\)");
        
        regStr = regStr.replaceAll("\\[", "\\\\\\[");
        regStr = regStr.replaceAll("\\]", "\\\\\\]");
        
        regStr = regStr.replaceAll("\\{", "\\\\\\{");
        regStr = regStr.replaceAll("\\}", "\\\\\\}");
        
        // Characters like these are wrapped in a character class instead of being escaped with a
        // backslash; inside [] they are literal.
        regStr = regStr.replaceAll("[*]", "[*]");
        regStr = regStr.replaceAll("[+]", "[+]");
        regStr = regStr.replaceAll("[?]", "[?]");
        regStr = regStr.replaceAll("[.]", "[.]");
        regStr = regStr.replaceAll("[|]", "[|]");
        // @formatter:on
        return regStr;
    }
    
    /**
     * 일치하는 모든 것을 제거
     *
     * @param str 문자열
     * @param target 일치하는 문자열
     * @return 문자열
     */
    public static String remove(final String str, final String target) {
        return replaceAll(str, target, "");
    }
    
    /**
     * 문자열 치환
     *
     * @param str 원본 문자열
     * @param target 찾는 문자열
     * @param replacement 치환할 문자열
     * @param cnt 치환 반복 횟수 (음수면 뒤에서부터 치환)
     * @return 대체된 문자열
     */
    public static String replace(String str, final String target, final String replacement, int cnt) {
        // A null or empty str returns "", not null; the same rule applies in replaceAll.
        if (str == null || str.isEmpty()) {
            warn("str is empty");
            return "";
        }
        
        if (target == null || replacement == null) {
            warn("target == null || replacement == null");
            return str;
        }
        
        final StringBuffer buffer = new StringBuffer(str.length());
        
        // A positive cnt replaces that many matches from the front, taking one at a time from the
        // unconsumed tail. The --cnt check stops once the requested number has been replaced, or
        // earlier if there are no more matches.
        if (cnt > 0) {
            for (; ; ) {
                // An empty target matches at 0 every time without consuming input, so only the cnt
                // limit ends the loop.
                final int loc = str.indexOf(target);
                if (loc != -1) {
                    buffer.append(str.substring(0, loc));
                    buffer.append(replacement);
                    str = str.substring(loc + target.length());
                    if (--cnt != 0) continue;
                }
                break;
            }
            
            buffer.append(str);
        } else if (cnt < 0) {
            // A negative cnt works backwards: each match found by lastIndexOf has its suffix and
            // the replacement prepended to the buffer, so the output keeps the original order.
            for (; ; ) {
                final int loc = str.lastIndexOf(target);
                if (loc != -1) {
                    buffer.insert(0, str.substring(loc + target.length()));
                    buffer.insert(0, replacement);
                    str = str.substring(0, loc);
                    if (++cnt != 0) continue;
                }
                break;
            }
            
            buffer.insert(0, str);
        } else {
            // A cnt of 0 replaces nothing and returns the input unchanged.
            return str;
        }
        
        return buffer.toString();
    }
    
    /**
     * 문자열을 대체한다. 문자열이 null이거나 비어있으면 경고로그를 출력하고 공백을 돌려주고,
     * target 또는 replacement가 null이면 원본 문자열을 돌려준다. 항상 String만 리턴한다.
     *
     * @param str 문자열
     * @param target 대체하고자 하는 문자열
     * @param replacement 대체된 문자열
     * @return 대체된 문자열
     */
    public static String replaceAll(final String str, final String target, final String replacement) {
        if (str == null || str.isEmpty()) {
            warn("str is empty");
            return "";
        }
        
        if (target == null || replacement == null) {
            warn("target == null || replacement == null");
            return str;
        }
        
        // String.replace treats target literally, not as a regex, and replaces every match.
        return str.replace(target, replacement);
    }
    
    /**
     * index 값에 해당하는 위치의 글자 치환
     *
     * @param str 문자열
     * @param replace 치환할 문자
     * @param index 위치값
     * @return 문자열
     */
    public static String replaceIndex(final String str, final String replace, final int index) {
        return replaceIndex(str, replace, index, index);
    }
    
    /**
     * 문자열의 첫번째 일치하는 곳을 대체한다.
     *
     * @param str 문자열
     * @param org 찿고자 하는 문자열
     * @param replace 대체하고자 하는 문자열
     */
    public static String replaceOnce(final String str, final String org, final String replace) {
        return replace(str, org, replace, 1);
    }
    
    /**
     * 문자열을 size 사이즈만큼 글자마다 split 문자를 넣는다 stringUtil.separate("1234567890", "-", 3)을
     * 실행할 경우 "123-456-789-0" 리턴
     *
     * @param str 문자열
     * @param split split 문자열
     * @param size 나눠지는 사이즈
     */
    public static String separate(final String str, final String split, final int size) {
        // A zero size would never advance the loop, so the input is returned unchanged. A negative
        // size is not guarded.
        if (size == 0) {
            warn("size == 0");
            return str;
        }
        
        final StringBuffer buffer = new StringBuffer();
        
        final int length = str.length();
        for (int i = 0; i < length; i = i + size) {
            int end = i + size;
            // end is reused as a length, not a position: a full chunk takes size characters, and
            // the last partial chunk takes length % size. Example: length 10, size 3, i 9 gives 10
            // % 3 = 1, so "0" is appended.
            end = end > length ? length % size : size;
            buffer.append((i == 0) ? "" : split).append(str.substring(i, end + i));
        }
        
        return buffer.toString();
    }
    
    /**
     * split 한다
     *
     * @param string 문자열
     * @param regex regex
     * @return String[]
     */
    public static String[] split(final String string, final String regex) {
        final ArrayList<String> list = ArrayUtils.split(string, regex);
        return list.toArray(new String[list.size()]);
    }
    
    /**
     * 특정문자제거
     *
     * @param str 문자열
     * @return 특수문자가 제거된 문자열
     */
    public static String stripSpecialCharacter(final String str) {
        return stripSpecialCharacter(str, "");
    }
    
    /**
     * start 값부터 str 문자열의 마지막까지 substring 리턴
     *
     * @param str 문자열
     * @param start 시작 위치
     * @return 문자열
     */
    public static String substr(final String str, final int start) {
        return substr(str, start, str.length());
    }
    
    /**
     * 서브스트링
     *
     * @param str 문자열
     * @param start 시작위치
     * @return 서브스트링
     */
    public static String substring(final String str, final int start) {
        return substring(str, start, str.length());
    }
    
    /**
     * 이름값을 쌍으로 하는 문자열을 HashMap으로 만든다 (ex. "a": "가1"|"b": "나2"..)
     *
     * @param str
     * @param lineDelim : 구분자 문자열
     * @param colDelim : valueDelim
     * @return HashMap 리스트들
     */
    public static HashMap<String, String> toHashMap(final String str, final String lineDelim, final String colDelim) {
        final HashMap<String, String> map = new HashMap<String, String>();
        final String[] lines = split(str, lineDelim);
        for (final String line : lines) {
            final String[] col = split(line, colDelim);
            // A line whose split gives anything other than exactly two parts is skipped with a
            // warning. A key that appears again overwrites the earlier value.
            if (col.length == 2) {
                map.put(col[0], col[1]);
            } else {
                warn("keyValue length is not match" + col.length);
            }
        }
        return map;
    }
    
    /**
     * 문자열 앞,뒤의 공백만 없애준다. (탭[\t], 스페이스[ ], 줄바꿈(\n,\r)을 모두 공백으로 처리한다)
     * 예) " a " + " b " + "\n" + " c " => "a  b \n  c"
     *
     * @param str 문자열
     * @return 공백이 제거된 문자열(앞,뒤의 공백만)
     */
    public static String trim(final String str) {
        // \s already covers \r and \n. Both anchored alternatives strip leading and trailing
        // whitespace, and inner whitespace stays.
        return str.replaceAll("^[\\r\\n\\s]*|[\\r\\n\\s]*$", "");
    }
    
    /**
     * 연속된 스페이스를 하나로 만들어준다 예를 들면 "a   b"를 이 함수를 돌리면 "a b"가 나온다
     *
     * @param str
     * @return trim string (공백이 하나인)
     */
    public static String trimSpace(final String str) {
        // Only runs of ASCII spaces are collapsed; tabs and newlines are kept.
        return str.replaceAll(" +", " ");
    }
    
    /**
     * 문자열을 첫번째 target 이전까지 잘라서 리턴
     *
     * @param str 문자열
     * @param target str 문자열 내에 구분할 특정 문자열 (기준)
     * @return 기준값(target) 이전 문자열 예) "abcde.png".cutString(".") => abcde
     */
    public static String cutString(final String str, final String target) {
        return cutString(str, target, 1);
    }
    
    /**
     * 문자열 내에서 몇번째 t의 위치를 구한다
     *
     * @param str 문자열
     * @param t 찿고자 하는 문자열
     * @param i index로 구분하기 위한 string 내에서 순번 (1부터 시작) 주의: i가 -1일 경우 뒤에서 첫번째 t를 찾는다.
     * @return 몇번째 t가 위치한 index값 (없으면 -1)
     */
    public static int indexOf(final String str, final String t, int i) {
        // A negative i counts from the end: with 3 matches, -1 becomes 3 (the last) and -2 becomes
        // 2. Counting here is non-overlapping while the search below advances by one character, so
        // for overlapping patterns the two can disagree.
        if (i < 0) i = i + getStringCount(str, t) + 1;
        int from = 0;
        int index = -1;
        // With i of 0, or a negative i that maps to 0 or less, the loop never runs and -1 is
        // returned.
        for (int j = 0; j < i; j++) {
            index = str.indexOf(t, from);
            if (index == -1) return -1;
            // Advancing by one rather than by t.length() lets matches overlap, e.g. "aaa" with
            // "aa" finds index 1 as the second match.
            from = index + 1;
        }
        
        return index;
    }
    
    /**
     * 문자열 중 startIndex부터 endIndex까지에 *로 값을 변경한다.
     *
     * @param str 문자열
     * @param startIndex 시작위치
     * @param endIndex 끝 위치
     * @return 마스킹처리된 String
     */
    public static String maskString(final String str, int startIndex, final int endIndex) {
        String maskedString = str;
        // Each step calls replaceIndex at one position. "*" is a single character, so the length
        // stays the same and later indexes stay aligned.
        for (; startIndex <= endIndex; startIndex++) {
            maskedString = replaceIndex(maskedString, "*", startIndex);
        }
        return maskedString;
    }
    
    /**
     * 문자열을 특정문자열로 채워넣는다.
     *
     * @param str 문자열
     * @param padStr 채워넣을 문자열
     * @param targetLen 채워넣은 후의 길이
     * @param before 앞쪽에 넣을것인가 아닌가
     * @return 채워진 문자열
     */
    public static String padString(final String str, final String padStr, final int targetLen, final boolean before) {
        final int strLen = str.length();
        final int needAdd = targetLen - strLen;
        if (needAdd <= 0) {
            return str;
        }
        final StringBuffer buff = new StringBuffer();
        // padStr is appended needAdd times whatever its length, so a padStr of several characters
        // overshoots targetLen.
        for (int i = 0; i < needAdd; i++) {
            buff.append(padStr);
        }
        if (before) {
            return buff.toString() + str;
        } else {
            return str + buff.toString();
        }
    }
    
    /**
     * index 위치의 글자를 문자열처럼 치환한다
     *
     * @param str 문자열
     * @param replace 치환될 String
     * @param startIndex 시작위치
     * @param endIndex 끝 위치
     */
    public static String replaceIndex(final String str, final String replace, final int startIndex, final int endIndex) {
        // Out-of-range indexes are only logged. substr below clamps them, so the call still
        // returns a string instead of throwing.
        if (isIndexOutOfRange(str, startIndex) || isIndexOutOfRange(str, endIndex + 1)) {
            warn("str index out of range");
        }
        // startIndex works as a length from 0 here, so the prefix is str[0, startIndex).
        // Characters startIndex..endIndex are replaced by replace as a whole, so the replacement
        // can change the string's length.
        return substr(str, 0, startIndex) + replace + substr(str, endIndex + 1);
    }
    
    /**
     * 특정문자제거
     *
     * @param str 문자열
     * @param replacement 대체하고자 하는 문자열
     * @return 특수문자가 제거된 문자열
     */
    public static String stripSpecialCharacter(String str, final String replacement) {
        // Every entry is used as a regex by replaceAll, which is why the metacharacters carry
        // backslash escapes and "\\\\" matches one backslash. The replacement also goes through
        // regex replacement, so a '$' or '\' in it is interpreted.
        final String[] reserveWordArray =
            {"`", "~", "!", "@", "#", "%", "&", "-", "_", "=", "<", ">", ";", ":", "\'", "\"", ",", "/", "\\\\",
                "\\$", "\\^", "\\(", "\\)", "\\[", "\\]", "\\{", "\\}", "\\*", "\\+", "\\?", "\\.", "\\|"};
        
        for (int i = 0; i < reserveWordArray.length; i++) {
            str = str.replaceAll(reserveWordArray[i], replacement);
        }
        return str;
    }
    
    /**
     * startIndex 값부터 substring 리턴
     *
     * @param str 문자열
     * @param startIndex 시작위치 (음수면 끝에서부터 계산)
     * @param endIndex 0 이상이면 잘라낼 길이, 음수면 끝에서부터 계산한 끝 위치
     * @return 문자열
     */
    public static String substr(final String str, int startIndex, int endIndex) {
        final int len = str.length();
        if (startIndex < 0) {
            // A negative start counts back from the end, e.g. -3 on length 10 becomes 7, and it is
            // then clamped into 0..len.
            startIndex = len + startIndex;
        }
        if (startIndex < 0) {
            startIndex = 0;
        } else if (startIndex > len) {
            startIndex = len;
        }
        // A non-negative endIndex is a length counted from startIndex; a negative one is a
        // position from the end. Both are clamped to 0..len. If the end ends up before the start,
        // String.substring throws.
        if (endIndex >= 0) {
            endIndex = endIndex + startIndex;
        } else {
            endIndex = len + endIndex;
        }
        if (endIndex < 0) {
            endIndex = 0;
        } else if (endIndex > len) {
            endIndex = len;
        }
        return str.substring(startIndex, endIndex);
    }
    
    /**
     * 서브스트링
     *
     * @param str 문자열
     * @param startIndex 시작위치
     * @param endIndex 끝위치
     * @return 서브스트링
     */
    public static String substring(final String str, int startIndex, int endIndex) {
        // Unlike substr, endIndex here is an absolute position, and an empty or reversed range
        // returns "" rather than throwing.
        if (startIndex < endIndex) {
            if (startIndex < 0) {
                startIndex = 0;
            } else if (startIndex > str.length()) {
                startIndex = str.length();
            }
            if (endIndex < 0) {
                endIndex = 0;
            } else if (endIndex > str.length()) {
                endIndex = str.length();
            }
            return str.substring(startIndex, endIndex);
        } else {
            return "";
        }
    }
    
    /**
     * 문자열을 첫번째 target을 기준으로 잘라서 리턴
     *
     * @param str 문자열
     * @param target str 문자열 내에 구분할 특정 문자열 (기준)
     * @param isFront : 앞뒤를 결정하는 값
     * @return 앞이면 기준값(target) 이전 문자열, 뒤면 기준값(target) 이후 문자열 예) "abcde.png".cutString(".",
     *         true) => abcde 예) "abcde.png".cutString(".", false) => png
     */
    public static String cutString(final String str, final String target, final boolean isFront) {
        return cutString(str, target, 1, isFront);
    }
    
    /**
     * 문자열을 i번째 t 이전까지 잘라서 리턴
     *
     * @param str 문자열
     * @param t str 문자열 내에 구분할 특정 문자열(기준)
     * @param i t가 의미하는 값: 첫번재:1, 두번째:2.. -1일경우 마지막 것으로 대체한다.
     * @return 기준값(t) 이전 문자열 예) "aabba".cutString("a", 2) => result "a" 예) "aabba".cutString("a",
     *         3) => result "aabb" 예) "aabba".cutString("a", -1) => result "aabb" 예)
     *         "aabba".cutString("a", -2) => result "a"
     */
    public static String cutString(final String str, final String t, final int i) {
        return cutString(str, t, i, true);
    }
    
    /**
     * 문자열을 i번째 t를 기준으로 잘라서 리턴
     *
     * @param str 문자열
     * @param t str 문자열 내에 구분할 특정 문자열(기준)
     * @param i t가 의미하는 값: 첫번재:1, 두번째:2.. -1일경우 마지막 것으로 대체한다.
     * @param isFront : 앞뒤를 결정하는 값
     * @return 앞이면 기준값(t) 이전 문자열, 뒤면 기준값(t) 이후 문자열 (t가 없으면 원본 문자열)
     *         예) "abcde.png".cutString(".", 1, true) => abcde 예) "abcde.png".cutString(".", 1, false) => png
     *         예) "aabba".cutString("a", 3, true) => result "aabb" 예) "aabba".cutString("a", 2, false) => result "bba"
     */
    public static String cutString(final String str, final String t, final int i, final boolean isFront) {
        final int index = indexOf(str, t, i);
        
        if (index < 0) {
            return str;
        }
        if (isFront) {
            return substr(str, 0, index);
        }
        return substr(str, index + t.length(), str.length());
    }
    
    /**
     * 문자열을 size 사이즈만큼 글자마다 split 문자를 넣는다 stringUtil.separate("1234567890", "-", 3,
     * 2,1)을 실행할 경우 "123-45-6-7890" 리턴 (남은 글자는 하나로 붙인다)
     *
     * @param str 문자열
     * @param split split 문자열
     * @param size 나눠지는 사이즈
     */
    public static String separate(final String str, final String split, final int... size) {
        final StringBuffer buffer = new StringBuffer();
        final int len = str.length();
        
        int start = 0;
        int end = 0;
        for (final int i : size) {
            if (start < len) {
                end = (start + i <= len) ? start + i : len;
                buffer.append((start == 0) ? "" : split).append(str.substring(start, end));
            }
            // start advances even after the string is used up, so any extra sizes are ignored. The
            // text left after all sizes is appended below as one piece, e.g. sizes 3,2,1 on
            // "1234567890" leave "7890".
            start = start + i;
        }
        final int i = start;
        if (i < len) {
            buffer.append((i == 0) ? "" : split).append(str.substring(i));
        }
        
        return buffer.toString();
    }
}
