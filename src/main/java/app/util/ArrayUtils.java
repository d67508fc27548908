package app.util;

import app.DensityUtils;
import app.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** 배열과 ArrayList 사이를 변환합니다. */
public class ArrayUtils {
	
	/**
	 * set이 null이면 빈 Set을 반환합니다.<br/>
	 * set이 존재할 경우 그대로 반환합니다.
	 */
	public static <E> Set<E> foreach(Set<E> set) {
		// Never returns null, so callers can loop over the result without a null check; the empty
		// set is immutable.
		if (set == null) {
			return Collections.emptySet();
		}
		return set;
	}
	
	/**
	 * 지정한 배열에 값이 포함되있는지 확인합니다.
	 */
	public static boolean inArray(String[] array, String value) {
		return indexArray(array, value) != -1;
	}
	
	/**
	 * 지정한 배열에 값이 포함되있는지 확인하고 위치를 반환합니다.
	 */
	public static int indexArray(String[] array, String value) {
		if (array == null) {
			return -1;
		}
		
		int index = -1;
		for (int i = 0, size = array.length; i < size; i++) {
			// The identity test comes first so that a null value matches a null slot, since
			// value.equals is never reached when value is null.
			if (value == array[i] || (value != null && value.equals(array[i]))) {
				index = i;
				break;
			}
		}
		
		return index;
	}
	
	/**
	 * 배열에 값을 추가합니다.
	 */
	public static String[] putArray(String[] array, String value) {
		// The position equals the length, so the value is appended at the end; unlike the
		// three-argument overload, a null array throws here instead of returning null.
		return putArray(array, value, array.length);
	}
	
	/**
	 * 배열에 값을 추가합니다.
	 */
	public static String[] putArray(String[] array, String value, int position) {
		if (array == null) {
			return null;
		}
		
		// An out-of-range position is clamped rather than rejected: -3 inserts at the front and 99
		// appends at the end.
		if (position < 0) {
			position = 0;
		} else if (position > array.length) {
			position = array.length;
		} 
		
		String[] resultArray = new String[array.length + 1];
		// For array {a,b,c} with position 1 the result is {a,value,b,c}: slots before position
		// copy straight, the position slot takes value, and later slots copy from one index back.
		for (int i = 0, size = resultArray.length; i < size; i++) {
			if (i < position) {
				resultArray[i] = array[i];
				
			} else if (i > position) {
				resultArray[i] = array[i - 1];
				
			} else {
				resultArray[i] = value;
			}
		}
		
		return resultArray;
	}
	
	/**
	 * 배열에서 값을 제거합니다.
	 */
	public static String[] removeArray(String[] array, String value) {
		if (array == null) {
			return null;
		}
		
		// Each match of value costs one slot in the result.
		int matchCount = 0;
		for (String item : array) {
			if (value == item || (value != null && value.equals(item))) {
				matchCount += 1;
			}
		}
		
		// Every occurrence is removed, not just the first; when nothing matches, the result is a
		// new array of the same length.
		String[] resultArray = new String[array.length - matchCount];
		int index = 0;
		for (String item : array) {
			if (value == item || (value != null && value.equals(item))) {
				continue;
			}
			
			resultArray[index++] = item;
		}
		
		return resultArray;
	}
	
	/**
	 * 배열에서 지정한 위치의 값을 제거합니다.
	 */
	public static String[] removeArray(String[] array, int position) {
		if (array == null) {
			return null;
		}
		
		// The position is not range-checked. An empty array throws on the negative size, and a
		// position at or beyond the length makes array[i + 1] read past the end.
		String[] resultArray = new String[array.length - 1];
		for (int i = 0, size = resultArray.length; i < size; i++) {
			if (i < position) {
				resultArray[i] = array[i];
				
			} else {
				resultArray[i] = array[i + 1];
			}
		}
		
		return resultArray;
	}
	
	/**
	 * array가 null이면 defaultValue를 반환합니다.<br/>
	 * 배열이 존재할 경우 그대로 반환합니다.
	 */
	public static <E> E[] foreach(E[] array, E[] defaultValue) {
		if (array == null) {
			return defaultValue;
		}
		return array;
	}
	
	/**
	 * list가 null이면 빈 List를 반환합니다.<br/>
	 * list가 존재할 경우 그대로 반환합니다.
	 */
	public static <E> List<E> foreach(List<E> list) {
		if (list == null) {
			return Collections.emptyList();
		}
		return list;
	}
	
	/**
	 * map이 null이면 빈 Map을 반환합니다.<br/>
	 * map이 존재할 경우 그대로 반환합니다.
	 */
	public static <K, V> Map<K, V> foreach(Map<K, V> map) {
		if (map == null) {
			return Collections.emptyMap();
		}
		return map;
	}
	
	/**
	 * 문자 배열을 ArrayList로 변환합니다.
	 */
	public static ArrayList<String> arrayToArrayList(String[] array) {
		// Copying into a new ArrayList gives a resizable list that does not write through to the
		// array. A null array throws.
		return new ArrayList<String>(Arrays.asList(array));
	}
	
	/**
	 * Integer ArrayList를 int 배열로 변환합니다.
	 */
	public static int[] arrayListToIntArray(ArrayList<Integer> objList) {
		int[] array = new int[objList.size()];
		for (int i = 0, size = array.length; i < size; i++) {
			// Unboxing throws NullPointerException if the list holds a null element.
			array[i] = objList.get(i);
		}
		return array;
	}
	
	/**
	 * 문자 ArrayList를 문자 배열로 변환합니다.
	 */
	public static String[] arrayListToStringArray(ArrayList<String> array) {
		return array.toArray(new String[0]);
	}
	
	/**
	 * 지정한 배열로 ArrayList를 생성합니다.
	 */
	public static ArrayList<Integer> arrayToArrayList(int[] array) {
		ArrayList<Integer> arrayList = new ArrayList<Integer>(array.length);
		for (int value : array) {
			arrayList.add(value);
		}
		return arrayList;
	}
	
	/**
	 * 배열에 값이 포함되어있는지 검사합니다.
	 */
	public static boolean inArray(int[] arr, int value) {
		return indexArray(arr, value) != -1;
	}

	/** 
	 * 배열에 값을 마지막에 추가합니다.
	 */
	public static int[] putArray(int[] arr, int value) {
		// This appends at the end; a null arr throws here even though the three-argument overload
		// returns null.
		return putArray(arr, value, arr.length);
	}

	/**
	 * 배열에 값이 포함되어있는지 검사하고 index를 반환합니다.
	 */
	public static int indexArray(int[] arr, int value) {
		if (arr == null) {
			return -1;
		}
		
		for(int i = 0, size = arr.length; i < size; i++) {
			if (value == arr[i]) return i;
		}
		
		return -1;
	}

	/** 
	 * 배열에 값을 추가합니다. position은 0보다 작지 않아야 하고, array.length보다 크지 않아야 합니다.<br>
	 * position은 추가하고자 하는 값의 위치입니다.
	 */
	public static int[] putArray(int[] arr, int value, int position) {
		if (arr == null) {
			return null;
		}
		
		// Clamped just like the String version, so with {1,2} and position 5 the result is
		// {1,2,value}.
		if (position < 0) {
			position = 0;
		} else if (position > arr.length) {
			position = arr.length;
		}
		
		int[] buf = new int[arr.length + 1];
		for(int i = 0, size = buf.length; i < size; i++) {
			if (i < position) {
				buf[i] = arr[i];
			} else if (i > position) {
				buf[i] = arr[i - 1];
			} else {
				buf[i] = value;
			}
		}
		
		return buf;
	}
	
	/** 
	 * 배열에서 지정한 위치의 값을 제거합니다.<br>
	 */
	public static int[] removeArray(int[] arr, int position) {
		if (arr == null) {
			return null;
		}
		
		// There is no bounds check on position; an empty array or a position of length or more
		// fails with an array exception.
		int[] buf = new int[arr.length - 1];
		for(int i = 0, size = buf.length; i < size; i++) {
			if (i < position) {
				buf[i] = arr[i];
			} else {
				buf[i] = arr[i + 1];
			}
		}
		
		return buf;
	}
	
	/** null이 아닌 문자열들을 separator로 이어 붙입니다. */
	public static String join(ArrayList<String> strArray, String separator) {
		if (strArray == null) {
			Logger.w(ArrayUtils.class, "strArray == null");
			return "";
		}
		final StringBuffer str = new StringBuffer();
		boolean first = true;
		for (int i = 0, size = strArray.size(); i < size; i++) {
			String s = strArray.get(i);
			if (s == null) continue;
			if (first) {
				str.append(s);
				first = false;
			} else {
				str.append(separator + s);
			}
		}
		return str.toString();
	}
	
	/** 문자열을 separator로 나눕니다. 빈 문자열이면 빈 목록을 반환합니다. */
	public static ArrayList<String> split(String str, String separator) {
		// An empty input gives an empty list, not a list holding one empty string.
		if (DensityUtils.empty(str)) {
			Logger.w(ArrayUtils.class, "str is empty");
			return new ArrayList<String>();
		}
		int offset = 0;
		ArrayList<String> strArray = new ArrayList<String>();
		while (true) {
			// Empty pieces are kept: "a,,b" split by "," gives [a, "", b], and "a," gives [a, ""].
			// An empty separator would never advance offset and would loop forever.
			int index = str.indexOf(separator, offset);
			if (index < 0) {
				strArray.add(str.substring(offset));
				break;
			} else {
				strArray.add(str.substring(offset, index));
				offset = index + separator.length(); 
			}
		}
		return strArray;
	}
	
	/** list를 최대 max개씩 나눈 목록을 반환합니다. */
	static public <E> ArrayList<ArrayList<E>> subList(ArrayList<E> list, int max) {
		ArrayList<ArrayList<E>> assignedList = new ArrayList<ArrayList<E>>();
		
		int size = list.size();
		// A single chunk or a non-positive max returns a list whose only element is the caller's
		// own list, not a copy. Otherwise 7 items with max 3 give chunks of sizes 3, 3 and 1, each
		// copied out.
		if (size > max && max > 0) {
			int offset = 0;
			while (offset < size) {
				int next = offset + max;
				int to = next >= size ? size : next;
				assignedList.add(new ArrayList<E>(list.subList(offset, to)));
				offset = next;
			}
			
		} else {
			assignedList.add(list);
		}
		
		return assignedList;
	}
}
