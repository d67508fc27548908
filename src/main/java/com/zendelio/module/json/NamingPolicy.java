/*
 * Turns a Java field name into a JSON key according to bit flags. The name is split into words at
 * each lowercase-to-uppercase boundary and at underscores, an optional leading prefix word is
 * dropped, and the words are rejoined with optional underscores in the chosen case. The default is
 * underscores with lower case, so userName becomes user_name.
 */
package com.zendelio.module.json;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Deprecated
public class NamingPolicy {
	int flags;
	
	public static final int FROM_HUNGARIAN = 0x01;
	public static final int TO_UNDERLINE = 0x02;
	public static final int TO_CAMEL_CASE = 0x04;
	public static final int TO_UPPER_CASE = 0x08;
	public static final int TO_LOWER_CASE = 0x10;
	
	public NamingPolicy() {
		flags = TO_UNDERLINE | TO_LOWER_CASE;
	}
	
	public NamingPolicy(int flags) {
		this.flags = flags;
	}
	
	public String getName(String fieldName) {
		boolean fromHungarian = (flags & FROM_HUNGARIAN) > 0;
		boolean toUnderline = (flags & TO_UNDERLINE) > 0;
		boolean toCamelCase = (flags & TO_CAMEL_CASE) > 0;
		boolean toUpperCase = (flags & TO_UPPER_CASE) > 0;
		boolean toLowerCase = (flags & TO_LOWER_CASE) > 0;
		
		// Flags are only validated here, so a bad combination passes the constructor and fails on
		// the first name conversion.
		if (!toCamelCase && !toUpperCase && !toLowerCase) throw new IllegalStateException("case policy not defined");
		if (toUpperCase && toLowerCase) throw new IllegalStateException("can not be used uppercase with lowercase");
		
		// Only a lowercase letter followed by an uppercase one splits, so runs of capitals stay
		// together: parseURL becomes parse URL and then parse_url.
		Pattern pattern = Pattern.compile("[a-z][A-Z]|_");
		Matcher matcher = pattern.matcher(fieldName);
		
		while (matcher.find()) {
			String group = matcher.group();
			if (group.equals("_")) {
				fieldName = matcher.replaceFirst(" ");
			} else {
				fieldName = matcher.replaceFirst(group.substring(0, 1) + " " + group.substring(1, 2));
			}
			// replaceFirst returns a new string, so the matcher is rebuilt; each pass removes one
			// match, so the loop ends.
			matcher = pattern.matcher(fieldName);
		}
		
		String[] words = fieldName.split(" ");
		StringBuffer result = new StringBuffer();
		for (String word : words) {
			// Consecutive or leading underscores leave empty words, which name nothing.
			if (word.length() == 0) continue;
			// Drops only the first non-empty word, so with FROM_HUNGARIAN mUserName becomes
			// user_name.
			if (fromHungarian) {
				fromHungarian = false;
			} else {
				if (toUnderline && result.length() != 0) result.append("_");
				
				if (toCamelCase) {
					// Camel case keeps the first word lower unless TO_UPPER_CASE is also set:
					// user_name gives userName, or UserName with both flags.
					result.append(!toUpperCase && result.length() == 0 ? word.toLowerCase() : word.substring(0, 1).toUpperCase() + word.substring(1, word.length()).toLowerCase());
				} else if (toUpperCase) {
					result.append(word.toUpperCase());
				} else if (toLowerCase) {
					result.append(word.toLowerCase());
				}
			}
		}
		
		return result.toString();
	}
}
