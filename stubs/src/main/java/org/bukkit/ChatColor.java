package org.bukkit;

/**
 * Stand-in for Bukkit's ChatColor: colour codes written with another character become codes
 * behind the section sign, and can be stripped for printing.
 */
public final class ChatColor {
    private static final String CODES = "0123456789AaBbCcDdEeFfKkLlMmNnOoRr";

    private ChatColor() {
    }

    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        char[] chars = textToTranslate.toCharArray();
        for (int i = 0; i < chars.length - 1; i++) {
            if (chars[i] == altColorChar && CODES.indexOf(chars[i + 1]) >= 0) {
                chars[i] = '\u00a7';
                chars[i + 1] = Character.toLowerCase(chars[i + 1]);
            }
        }
        return new String(chars);
    }

    public static String stripColor(String input) {
        // A null input throws here; Bukkit returns null.
        return input.replaceAll("\u00a7[0-9a-fk-or]", "");
    }
}
