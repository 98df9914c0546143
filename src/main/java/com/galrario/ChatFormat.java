package com.galrario;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

//Chat listener that formats messages and blocks spam
public class ChatFormat implements Listener {

    //Counter for how many Capital Letters will be logged before the game turns message to lowercase
    int capitalFlag;

    //limit for character limit when Chat format takes place
    int limitForCharFormat;

    //Message sent to a player who is spamming
    String msgSpam;

    //setting boolean as expected
    boolean formatEnabled;

    //setting player object;
    Player p;

    //Final new Chat Message after formatting is complete
    String newMessage;

    //This will be used to preform all alterations needed to the first letter in the message
    String oldMessage;

    //Setting the name of the player (May change)
    String name;

    //The first letter extracted for formatting character
    String firstLetter;

    //The last character of the message
    String lastLetter;

    //Everything but the first character of the string.
    String restOfMessage;

    //Declars spam disable boolean
    boolean spamBool;

    //Convert the spam timer into ticks
    int spamDelay = (Main.plugin.spamTimer * 10);

    //contains letters?
    boolean containLetters;

    /**
     * Holds the message lowercased and stripped of symbols, so case and punctuation changes still
     * count as a repeat.
     */
    String spamCheck;

    /**
     * Parallel to _chars: SymbolRemoval matches a char in _chars and removes the string at the
     * same index here, so both arrays must keep the same order and length.
     */
    String[] symbols = {" ", "~", "`", "!", "@", "#", "$", "%", "^", "&", "^", "*", "(", ")", "_", "-", "+", "=", "{", "[", "}", "]", "|", ";", ":", "/", "?", ".", ">", ",", "<",};
    Character[] _chars = {' ', '~', '`', '!', '@', '#', '$', '%', '^', '&', '^', '*', '(', ')', '_', '-', '+', '=', '{', '[', '}', ']', '|', ';', ':', '/', '?', '.', '>', ',', '<'};


    //creates spam hash map; chat threads and the spam task's main thread both use it
    public Map map = new ConcurrentHashMap<>();


    // Listens to AsyncPlayerChatEvent to check for spam and format the message; synchronized, as
    // chat events run on several threads at once and share the fields above
    @EventHandler
    public synchronized void chatFormat(AsyncPlayerChatEvent event) {

        //Setting capitalFlag to the value imported from Main set by file
        capitalFlag = Main.plugin.counter;

        limitForCharFormat = Main.plugin.limitForCharFormat;

        msgSpam = Main.plugin.msgSpam;

        //Follows the SpamTimer that ReloadConfig may have changed
        spamDelay = (Main.plugin.spamTimer * 10);

        //Default bool value changed.
        formatEnabled = false;

        //Import for formatting the player Name
        p = event.getPlayer();

        //new message set to blank,
        newMessage = "";

        //Message will be Captured for manipulation, original message will be left alone
        oldMessage = event.getMessage();

        //Player name
        name = event.getPlayer().getDisplayName();

        //The first letter of the message
        firstLetter = oldMessage.substring(0, 1);

        // Like firstLetter, this throws on an empty message, so the handler assumes at least one
        // character.
        lastLetter = oldMessage.substring(oldMessage.length() - 1);

        //Everything but the first character of the string.
        restOfMessage = event.getMessage().substring(1);

        spamCheck = oldMessage.toLowerCase(Locale.ROOT);

        // True only when the whole lowercased message is letters; any space, digit or symbol makes
        // it false, so SymbolRemoval appends an "a".
        containLetters = spamCheck.matches("[a-zA-Z]+");

        spamCheck = SymbolRemoval(spamCheck);

        //Spam Check
        if (!p.hasPermission("cfspambypass")) {
            //if hash map contains player data for chat, check hash map and stop spam.
            if (map.containsKey(p)) {
                //if player is already in hash map, check it against their own last message
                if (spamCheck.equals(map.get(p))) {
                    //This is if message is too quick, don't waste too much CPU time.
                    if (map.containsKey(p + "bool") &&  map.containsValue(true)) {
                        // The message is sent only when some "bool" entry is true; the chat is
                        // cancelled either way.
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.plugin.msgSpam));
                    }
                    //Since they are too quick, we shall just tell them to wait
                    event.setCancelled(true);
                    // Returning here skips all formatting, so a blocked message is never
                    // rewritten.
                    return;
                }
                else {
                    //The player is already in the hash map but not repeating
                    //so if chat is repeated the two conditions above will run.
                    map.put(p, spamCheck);
                    // The key is the player's string form plus "bool", a different key from the
                    // Player itself, so each player takes two map entries.
                    map.put(p + "bool", true);
                    // spamDelay is spamTimer times 10 ticks; with SpamTimer 3 that is 30 ticks, or
                    // 1.5 seconds at 20 ticks per second.
                    new SpamTask(Main.plugin, map, p).runTaskLater(Main.plugin, spamDelay);
                }
            //if Hash Map doesn't contain a player value (first message)
            } else {
                // A player's first message is recorded without checking, so it is never blocked.
                map.put(p, spamCheck);
                map.put(p + "bool", true);
                //to continue run it must be synchronous; runtaskLater (Plugin of Main, how long til it will run, hash map,)
                new SpamTask(Main.plugin, map, p).runTaskLater(Main.plugin, spamDelay);
            }
        }

        //Checks if message length is less than max length for formatting
        if (oldMessage.length() < limitForCharFormat && !oldMessage.contains(" ")) {
            //Skip the trailing period for short single-word messages
            formatEnabled = true;

            //Adds in first letter
            newMessage = newMessage + firstLetter;

            //Sends the message off to the check caps function and will add everything else
            event.setMessage(CheckCaps());

        } else {

            //Change the first character to Capital
            //Checks if first character is capital and converts it
            if (Character.isUpperCase(firstLetter.charAt(0))) {
                //Set char to value needed or old message, since the first char will be changed.
                newMessage = newMessage + oldMessage.charAt(0);
            } else {
                // Only the first character of the uppercased copy is kept; the rest comes from
                // restOfMessage in CheckCaps.
                newMessage = newMessage + oldMessage.toUpperCase(Locale.ROOT).charAt(0);
            }
            //Sends off to the formatting
            event.setMessage(CheckCaps());
        }
    }

    /**
     * Clears the whole map, not just this player's entries, so one expiring timer lifts the block
     * for every player.
     */
    public void SpamDisable(Map _map, Player _player) {
        //Clears the spam map so messages are no longer blocked
        _map.clear();

    }

    /**
     * Tests only the first character of the given string, so it is passed lastLetter to see
     * whether the message already ends in a symbol.
     */
    private boolean CheckForLastSymbolRemoval (String string) {
        for (int i = 0; i < _chars.length; i++) {
            if (string.charAt(0) == _chars[i]) {
                return true;
            }
        }
        return false;
    }

    private String SymbolRemoval (String string) {
        //creates int for symbols counter
        int symbolCounter = 0;
        // Appends a letter to messages with symbols, so stripping symbols cannot leave the loop an
        // empty string.
        if (!containLetters && string.length() > 0) {
            string = string + "a";
        }

        //This will go through the character list and check the string
        for (int i = 0; i < string.length(); i++) {
            // After a removal the index is stepped back by the symbols counted, so the character
            // that slid into slot i is checked too.
            for (int j = 0; j < _chars.length; j++) {
                //Matches characters to variable _chars array.
                if (string.charAt(i) == _chars[j]) {
                    //This if is added in case the message is all symbols and empty space
                    if (i != 0) {
                        symbolCounter++;
                    }
                    // replace removes every copy of the symbol at once, not just the one at i.
                    string = string.replace(symbols[j], "");
                    if (i != 0 && symbolCounter != 0) {
                        //must be nonzero for this to work, will delete characters at 3 instead of 4.
                        i = i - symbolCounter;
                    }
                    //resetting symbol counter
                    symbolCounter = 0;
                }
                //If string length is 0, break it so an error doesn't happen.
                if (string.length() == 0) {
                    break;
                }
            }
        }

        return string;
    }

    //Check for Repeating character, does not disable it from running.
    private String CheckForRepeatingChar (String string) {
        //sets first character to variable to check
        StringBuilder sb = new StringBuilder(string);
        // Comparison is case-insensitive, so "aAaA" counts as four repeats of one letter.
        Character _char = string.toLowerCase(Locale.ROOT).charAt(0);
        int counter = 0;
        int deletedCount = 0;

        for (int i = 0; i < string.length(); i++) {
            //This will check for repeating characters
            if (string.toLowerCase(Locale.ROOT).charAt(i) == _char) {
                //Adds to counter
                if (counter < 3) {
                    // Up to three equal characters in a row are kept; each further one is deleted,
                    // e.g. "hellllo" becomes "helllo".
                    counter++;
                } else {
                    // deletedCount counts earlier deletions, shifting i from the original string to
                    // its place in the shrinking builder.
                    sb.deleteCharAt(i - deletedCount);
                    deletedCount++;
                }
            } else {
                // A new run starts at 1 because the current character is its first.
                _char = string.toLowerCase(Locale.ROOT).charAt(i);
                counter = 1;
            }
        }


        //Returns the string with repeats trimmed
        return sb.toString();
    }

    //Check's if Capitals is too high
    private String CheckCaps () {
        //Could possibly be done with a string of capital chars, leaving me to set an array and check with charAt()

        //Caps Counter.
        int counter = 0;

        //Loop through old message
        for (int i = 0; i < oldMessage.length(); i++) {
            //If character is Capital
            if (Character.isUpperCase(oldMessage.charAt(i))) {
                // Capitals are counted over the whole original message, including the first
                // character.
                counter++;
                //If number is greater than or equal to set Capitals for message, add message caught in beginning as Lower.
                if (counter >= capitalFlag) {
                    // Only the tail is lowercased; the first character already added keeps its
                    // case.
                    newMessage = newMessage + restOfMessage.toLowerCase(Locale.ROOT);
                    break;
                }
            }
        }

        //if the counter didn't hit the max, add in everything else.
        if (counter < capitalFlag) {
            //Adds in revamped Message
            newMessage = newMessage + restOfMessage;
        }

        //Repeating Char Check; checks for more than 3 chars in a row.
        if (newMessage.length() > 2) {
            // Messages of two characters or fewer skip the repeat check.
            newMessage = CheckForRepeatingChar(newMessage);
        }

        //If Last letter doesnt contain symbol remove; otherwise add in one.
        if (!formatEnabled) {
            if (CheckForLastSymbolRemoval(lastLetter)) {
                return newMessage;
            } else {
                // A period is added only on the long-message path, and only when the last
                // character is not in _chars.
                return newMessage = newMessage + ".";
            }
        } else {
            return newMessage;
        }
    }

}
