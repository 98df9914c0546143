//Stand-in for the Bukkit server API: the colour codes that the plug-in uses
package org.bukkit;

public enum ChatColor {
    GREEN('a'),
    RED('c');

    //The character that starts a colour code in chat
    public static final char COLOR_CHAR = '\u00A7';

    //Every colour and format code a server knows
    private static final String CODES = "0123456789AaBbCcDdEeFfKkLlMmNnOoRrXx";

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    //Turns altColorChar followed by a known code into the real colour code
    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        char[] chars = textToTranslate.toCharArray();
        for (int i = 0; i < chars.length - 1; i++) {
            if (chars[i] == altColorChar && CODES.indexOf(chars[i + 1]) >= 0) {
                chars[i] = COLOR_CHAR;
                chars[i + 1] = Character.toLowerCase(chars[i + 1]);
            }
        }
        return new String(chars);
    }

    @Override
    public String toString() {
        return "" + COLOR_CHAR + code;
    }
}
