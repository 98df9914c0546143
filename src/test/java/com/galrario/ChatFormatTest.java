/*
 * Starts the plug-in through Server from a temporary plugins folder, then checks what it prints
 * and the config.yml it writes. Each test builds its own Server only after captureConsole has sent
 * System.out into out. say feeds console lines and then empties out, so the bare say() after each
 * start throws away the enable message. stopServer stops any server still set and puts back the
 * real System.out.
 */
package com.galrario;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

//Runs the plug-in in the stand-in server, loaded from plugin.yml as the console does it
class ChatFormatTest {

    @TempDir
    File plugins;

    Path config;

    Server server;

    final ByteArrayOutputStream out = new ByteArrayOutputStream();

    final PrintStream console = System.out;

    @BeforeEach
    void captureConsole() {
        // The folder name comes from the name in plugin.yml, which JavaPlugin.init joins to the
        // plugins folder, so this path only matches while that name is ChatFormat.
        config = plugins.toPath().resolve("ChatFormat/config.yml");
        // Autoflush makes each println land in out at once, and UTF-8 keeps the § colour character
        // intact for the string compares.
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
    }

    @AfterEach
    void stopServer() {
        if (server != null) {
            server.stop();
        }
        System.setOut(console);
    }

    //Feeds console lines and returns what was printed since the last call
    String say(String... lines) {
        for (String line : lines) {
            server.handle(line);
        }
        String printed = out.toString(StandardCharsets.UTF_8);
        // Resetting after each read means every call returns only the output caused by its own
        // lines.
        out.reset();
        return printed;
    }

    @Test
    void startWritesConfigAndBindsCommand() throws Exception {
        server = new Server(plugins);
        assertEquals("§a[ChatFormat]: Plugin is enabled!\n", say());
        String written = Files.readString(config);
        for (String key : new String[] {"Caps: 5", "LimitForCharacterFormatEnable: 5", "SpamTimer: 3", "SpamMessage: '&cPlease do not spam the chat!'"}) {
            assertTrue(written.contains(key), key);
        }
        // bob is no operator, so hasPermission is false and the reload is refused.
        assertEquals("[to bob] Missing Permission\n", say("bob /chatformat_reload"));

        //A second start keeps the edited file
        server.stop();
        Files.writeString(config, written.replace("Caps: 5", "Caps: 2"));
        server = new Server(plugins);
        // saveDefaultConfig copies nothing when config.yml exists, so the hand-edited file must
        // survive a restart byte for byte.
        assertEquals(written.replace("Caps: 5", "Caps: 2"), Files.readString(config));
    }

    @Test
    void formatsMessages() throws Exception {
        server = new Server(plugins);
        say();
        // "WHY IS EVERYONE SO LOUD" comes back lower-cased and "sooooo" comes back as "Sooo", so
        // each line shows a different rule at work.
        assertEquals("<alice> Hello there.\n<bob> Why is everyone so loud.\n<carol> Sooo cool.\n<dave> lol\n<erin> What?\n",
                say("alice hello there", "bob WHY IS EVERYONE SO LOUD", "carol sooooo cool", "dave lol", "erin what?"));
    }

    @Test
    void blocksRepeatsUntilSpamTimerEnds() throws Exception {
        Files.createDirectories(config.getParent());
        // The file is written before the server starts, so the bundled config is never copied over
        // it.
        Files.writeString(config, "Caps: 5\nLimitForCharacterFormatEnable: 5\nSpamTimer: 1\nSpamMessage: '&cNo spam'\n");
        server = new Server(plugins);
        say();
        // The third line differs in case and punctuation from the first, yet it is still blocked
        // as a repeat.
        assertEquals("<bob> Buy my stuff.\n[to bob] §cNo spam\n[to bob] §cNo spam\n<bob> Nice weather.\n",
                say("bob buy my stuff", "bob buy my stuff", "bob Buy my stuff!", "bob nice weather"));
        //SpamTimer 1 is 10 ticks, half a second
        Thread.sleep(1000);
        //Another player's last message is no repeat for carol
        assertEquals("<bob> Buy my stuff.\n<carol> Hello there.\n<carol> Buy my stuff.\n",
                say("bob buy my stuff", "carol hello there", "carol buy my stuff"));
        // As an operator, alice may send the same line twice.
        assertEquals("<alice> Gg gg.\n<alice> Gg gg.\n", say("/op alice", "alice gg gg", "alice gg gg"));
    }

    @Test
    void reloadAppliesEditedConfigForOperatorsOnly() throws Exception {
        server = new Server(plugins);
        say();
        Files.writeString(config, "Caps: 2\nLimitForCharacterFormatEnable: 5\nSpamTimer: 20\nSpamMessage: '&eSlow down!'\n");
        assertEquals("[to bob] Missing Permission\n", say("bob /chatformat_reload", "/chatformat_reload"));
        assertEquals(5, Main.plugin.counter);
        // One reload prints twice: once to the console and once to alice.
        assertEquals("ChatFormat Reloaded\n[to alice] ChatFormat Reloaded\n", say("/op alice", "alice /chatformat_reload"));
        // With Caps now 2, "I AM here" is formatted, and the repeat gets the new message.
        assertEquals("<bob> I am here.\n[to bob] §eSlow down!\n", say("bob I AM here", "bob I AM here"));
        //The old SpamTimer of 3 would have ended after 1.5 seconds
        Thread.sleep(2000);
        // SpamTimer 20 is 200 ticks, or 10 seconds at 50 ms a tick, so the block is still in
        // force.
        assertEquals("[to bob] §eSlow down!\n", say("bob I AM here"));
    }

    @Test
    void stopDisablesPlugin() throws Exception {
        server = new Server(plugins);
        say();
        server.stop();
        // Clearing server keeps stopServer from calling onDisable a second time.
        server = null;
        assertEquals("§c[ChatFormat]: Plugin is Disabled!\n", say());
    }
}
