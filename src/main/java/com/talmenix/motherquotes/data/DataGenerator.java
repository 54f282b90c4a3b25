/*
 * Supplies a built-in set of quote strings that needs no network, splices ad placeholder strings
 * into a string list, and stores string lists as JSON in the default SharedPreferences. Any string
 * list, such as the offline quotes, can be passed to bindNativeAds, which edits it in place by
 * inserting "NATIVE_BIG_AD" and "NATIVE_SMALL_AD" markers between its items. saveArrayList and
 * getArrayList write and read such a list as JSON under a key the caller chooses. All members are
 * static and the class keeps no state of its own beyond that preferences file.
 */
package com.talmenix.motherquotes.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * Holds no instance state, so callers use its static members directly without creating an
 * instance.
 */
public class DataGenerator {

    /**
     * Language codes for which getOfflineQuotesData returns quotes; its single entry matches the
     * only branch there, which compares case-sensitively.
     */
    public static final String[] LANGUAGES = new String[] {
            "ENGLISH",
    };

    /**
     * Builds a new list on every call, so callers may change the result without affecting later
     * calls. The language must be non-null, because equals is called on it.
     */
    public static ArrayList<String> getOfflineQuotesData(Context context, String language) {
        ArrayList<String> offlineQuotes = new ArrayList<>();

        // Exact, case-sensitive match: "english" or "English" skips the branch and gets an empty
        // list back.
        if (language.equals("ENGLISH")) {
            // Each entry packs three '~'-separated fields: the quote text, its attribution, and a
            // trailing number. The text must not contain '~', or splitting on '~' would yield more
            // than three parts. The 100 entries from here to the end of the branch all follow this
            // layout.
            offlineQuotes.add("Moms are the most underappreciated overachievers.~Unknown~5290");
            offlineQuotes.add("I couldn't have picked a better Mom than you. I love you more than anything!~Unknown~5327");
            offlineQuotes.add("If every daughter had you as their mother, the world would be a better place. But I wouldn't want to share you!~Unknown~5345");
            offlineQuotes.add("Looking into my mother's eyes is like looking into the depths of the universe. May her strength, her love, her devotion, her fears, and her spirit be reflected in mine.~Unknown~5267");
            offlineQuotes.add("A mother's love does not set with the sun. It blankets you all through the night.~Unknown~5265");
            offlineQuotes.add("A mother's love will push you to the edge of the ocean while holding you above it. Her fearless strength keeps the wind in your sails.~Unknown~5308");
            offlineQuotes.add("All that I am, or hope to be, I owe to my angel mother.~Abraham Lincoln~5352");
            offlineQuotes.add("The strongest lock in the world cannot keep love out of a mother's heart.~Unknown~5310");
            offlineQuotes.add("Watching you has taught me more about being an independent woman than you'll ever know. Thank you for being my inspiration, Mom!~Unknown~5343");
            offlineQuotes.add("The power of a mother's love is greater than any force on earth.~Unknown~5304");
            offlineQuotes.add("Mom, thank you for being the first woman in my life. You'll always be the best one!~Unknown~5333");
            offlineQuotes.add("The soft touch from my mother belies her strength. Mom is a mighty woman who stands on her own two feet.~Unknown~5296");
            offlineQuotes.add("From the moment I was born, you showed me the way through this wonderful world. You taught me to see beauty in everything. I see the beauty in you, Mom.~Unknown~5282");
            offlineQuotes.add("The bond between a son and his mother is stronger than a hurricane.~Unknown~5337");
            offlineQuotes.add("Moms are the most beautiful beings in the world.~Unknown~5260");
            offlineQuotes.add("Each time I hear your voice, I feel loved. You are the best!~Unknown~5329");
            offlineQuotes.add("Mother, my greatest blessing is that you are mine. It is my honor to be called your daughter/son.~Unknown~5272");
            offlineQuotes.add("No matter where I go, my mother's voice always brings me home.~Unknown~5270");
            offlineQuotes.add("A great woman calls me daughter. I am humbled to be by her side in life.~Unknown~5350");
            offlineQuotes.add("Mom, I know I've given you plenty of headaches. But it didn't matter whether it was my broken arm or my move across the country, I knew you'd always head my way if I needed you.~Unknown~5338");
            offlineQuotes.add("My mother taught me more through her loving patience than I ever learned in school.~Unknown~5266");
            offlineQuotes.add("It takes a strong woman to be a mom and an even stronger one to be MY mom!~Unknown~5299");
            offlineQuotes.add("Moms do it all. They are counselors, teachers, bakers, managers, and cheerleaders, and they do it without breaking a sweat!~Unknown~5298");
            offlineQuotes.add("A mother does not send you out into the world unprepared. She sends you out with her love, her prayers, and her strength to guide you through.~Unknown~5303");
            offlineQuotes.add("No one can take away the joy I feel, knowing that you're my mother.~Unknown~5332");
            offlineQuotes.add("My fondest memory of childhood? My mother.~Unknown~5277");
            offlineQuotes.add("Mothers are a special gift sent from God above. They bless us with their nurturing and fill us with their love.~Faye Diane Kilday~5354");
            offlineQuotes.add("Being wrapped in your mother's arms is the greatest feeling in the world.~Unknown~5323");
            offlineQuotes.add("No one else can be what you have been to me. You will always be the girl in my life~Unknown~5353");
            offlineQuotes.add("Knowing my mother walks beside me gives me the strength to weather any storm.~Unknown~5293");
            offlineQuotes.add("Mom, there is no throne high enough or crown big enough to show the world how much you mean to me.~Unknown~5322");
            offlineQuotes.add("So glad you're my mom!~Unknown~5286");
            offlineQuotes.add("With my mother behind me, I can do anything. She gives me strength.~Unknown~5297");
            offlineQuotes.add("Nobody loves you like your mom. She's your best friend, your most honest critic, and your biggest fan all rolled into one.~Kelly Roper~5264");
            offlineQuotes.add("A daughter's love for her mother is only outshone by her mother's love for her.~Unknown~5351");
            offlineQuotes.add("The sound of my mom's voice is the harmony to my melody.~Unknown~5287");
            offlineQuotes.add("It was your mom's turn to carry you when you were young. It's your turn to carry her when she grows old.~Kelly Roper~5269");
            offlineQuotes.add("My love for you, Mom, shines brighter than the sun.~Unknown~5317");
            offlineQuotes.add("Mothers hold their children's burdens in their hands. They are strong enough to do both.~Unknown~5302");
            offlineQuotes.add("The smell of my mom's perfume; the sight of her garden's flowers; the melody of her favorite song. All these things bring me closer to her even when we are far apart.~Unknown~5275");
            offlineQuotes.add("Seeing the strength in my mom gives me hope for the future.~Unknown~5311");
            offlineQuotes.add("I'm a better man because you were my mother.~Unknown~5341");
            offlineQuotes.add("Loving my mother is my highest calling.~Unknown~5289");
            offlineQuotes.add("Everything I've learned that's worth knowing. I learned from my mother.~Kelly Roper~5259");
            offlineQuotes.add("I cherish every moment we spend together, Mom. They are the memories I hold dear to my heart.~Unknown~5321");
            offlineQuotes.add("I don't need a knight in shining armor when my mother has given me her strength.~Unknown~5314");
            offlineQuotes.add("You'd never know the burdens on my mom's back, for she carries them all herself. She is fearless, independent, and strong. I hope to share her strength someday.~Unknown~5306");
            offlineQuotes.add("My mother is my best friend and my first hero. She never fails to lift me up when I am down.~Unknown~5295");
            offlineQuotes.add("The love I have for my mom does not waver. It is bold and strong, just like her!~Unknown~5330");
            offlineQuotes.add("No one has loved you like your mom and no one ever will. Her love is the purest of all.~Unknown~5261");
            offlineQuotes.add("I love you more than all the frosting on a cupcake. Mom!~Unknown~5328");
            offlineQuotes.add("Every day is special when I get to spend it with my mom.~Unknown~5283");
            offlineQuotes.add("Behind a happy, loving man is a warm, caring mother.~Unknown~5340");
            offlineQuotes.add("It is without a doubt that no one adores their mom more than I adore you!~Unknown~5325");
            offlineQuotes.add("A mother's love is as soft as a bunny but as strong as an ox.~Unknown~5300");
            offlineQuotes.add("I am filled to the brim with love and it overflows every time I see you, Mom!~Unknown~5324");
            offlineQuotes.add("You celebrated all of my successes and wept with all of my heartbreak. Mom, thank you for being the best mother a daughter could want.~Unknown~5344");
            offlineQuotes.add("For the hand that rocks the cradle is the hand that rules the world.~W. R. Wallace~5358");
            offlineQuotes.add("Flowers in the field bow their blooms with awe in the presence of a mother. She is nature's blessing to all.~Unknown~5274");
            offlineQuotes.add("Great moms like you inspire their children to do, see, and be more.~Unknown~5279");
            offlineQuotes.add("I am nothing without my mother. She is the reason for everything I am and all that I will be.~Unknown~5276");
            offlineQuotes.add("To describe my mother would be to write about a hurricane in its perfect power. Or the climbing, falling colors of a rainbow.~Maya Angelou~5355");
            offlineQuotes.add("No matter how old I get or how many children I have, I will always be my mother's child.~Kelly Roper~5268");
            offlineQuotes.add("When I became a mother, it was then I knew what was in my mom's heart.~Unknown~5263");
            offlineQuotes.add("It doesn't matter how old you get. Your mother's fierce love is always going to be there to hold you up.~Unknown~5301");
            offlineQuotes.add("The biggest regret I have is not hugging you more when I have the chance. Sending you hugs across the miles to make you smile!~Unknown~5318");
            offlineQuotes.add("Being your daughter is the best thing that ever happened to me.~Unknown~5347");
            offlineQuotes.add("The guidance you gave me in life has only made me the man I am today.~Unknown~5339");
            offlineQuotes.add("I need you. I need you here. I need you now. I cannot do this alone. I need my Mommy, and dammit, I don't care who knows it.~Gilmore Girls~5356");
            offlineQuotes.add("A son's love for his mother is eternal.~Unknown~5335");
            offlineQuotes.add("There's no safer haven than a mother's arms.~Kelly Roper~5309");
            offlineQuotes.add("I may be your princess, but you are the greatest queen, Mom.~Unknown~5342");
            offlineQuotes.add("My mother is as strong as an oak that will never be felled.~Unknown~5294");
            offlineQuotes.add("A mother is she who can take the place of all others but whose place no one else can take.~Cardinal Mermillod~5357");
            offlineQuotes.add("Moms are the biggest blooms in the bouquet of life.~Unknown~5288");
            offlineQuotes.add("I wish I could buy you all you deserve, Mom, but I will always have plenty of love for you!~Unknown~5331");
            offlineQuotes.add("My heart is full knowing you are always cheering for me, Mom. I love that you're my biggest fan!~Unknown~5319");
            offlineQuotes.add("No one works harder than a mother. No one loves harder than a mother. No one can replace my mother!~Unknown~5281");
            offlineQuotes.add("A mother and daughter know each other's hearts like their own.~Unknown~5348");
            offlineQuotes.add("Mom, you showed me how to be a mother myself. I can only hope my children have a childhood as amazing as mine. I'm so glad you're their grandma!~Unknown~5346");
            offlineQuotes.add("Mom, you are the most courageous person I know. The perseverance you showed during [insert difficult memory here] showed me how deep your strength runs. I will never forget what you did.~Unknown~5305");
            offlineQuotes.add("Wishes are granted in a mother's heart.~Unknown~5285");
            offlineQuotes.add("From the moment I wake up until the moment I dream is filled with my love for you, Mom.~Unknown~5316");
            offlineQuotes.add("Mom, you've been my rock. Thank you for showing me your steadfast strength.~Unknown~5313");
            offlineQuotes.add("The highest compliment I could receive is that I've turned into my mother. I can only hope!~Unknown~5262");
            offlineQuotes.add("No one is kinder or more caring than my mom.~Unknown~5291");
            offlineQuotes.add("I see my mom's strength reflected in all she does. If I only have half of her nerve and a hint of her wisdom, I will rejoice!~Unknown~5312");
            offlineQuotes.add("You helped me up when I fell. You've helped me learn when I struggled. You loved me more than a son deserves. I love you more than you realize!~Unknown~5334");
            offlineQuotes.add("I could spend eternity with my mom and that is still not enough time to tell my mother how much I truly love her.~Unknown~5315");
            offlineQuotes.add("A mother knows her son will leave her house, but he will never leave her heart's home.~Unknown~5336");
            offlineQuotes.add("A mother can hug you just with her smile.~Kelly Roper~5284");
            offlineQuotes.add("Mom, you are my best friend and my mentor. I'm so proud to call you my mom!~Unknown~5280");
            offlineQuotes.add("A mother's tears can bring the world to its knees and her joy can cause celebration across the globe.~Unknown~5278");
            offlineQuotes.add("Show me the strongest person in the world and I'll show you my mother. No one can compete!~Unknown~5307");
            offlineQuotes.add("Call me crazy, but if someone said I would turn out just like you, I'd be thrilled. I love everything about you, Mom!~Unknown~5326");
            offlineQuotes.add("The most extraordinary bond is between a mother and daughter. The thread connecting them stretches over distance and time, never to break.~Unknown~5349");
            offlineQuotes.add("Mom, you are more precious to me than all the treasures in the world.~Unknown~5320");
            offlineQuotes.add("A mother who values her children has children who value her.~Unknown~5292");
            offlineQuotes.add("The road home is paved with a mother's love. There is always a path back into her arms.~Unknown~5271");
            offlineQuotes.add("The most perfect love is that between a mother and child. It is unending.~Unknown~5273");
        }

        // An unsupported language yields an empty list rather than null.
        return offlineQuotes;
    }

    // Inserts ad placeholders every 9-11 items; every 3rd or 4th placeholder is a big ad.
    public static ArrayList<String> bindNativeAds(ArrayList<String> quotesWithImages) {
        // Every placeholder of an earlier binding goes first. A null list throws
        // NullPointerException here, outside the try.
        quotesWithImages.removeAll(Collections.singleton("NATIVE_BIG_AD"));
        // Clearing both markers lets a list that was already bound be bound again without stacking
        // a second set of placeholders; it also drops any quote whose whole text equals a marker.
        quotesWithImages.removeAll(Collections.singleton("NATIVE_SMALL_AD"));

        // Index in the growing list where the next placeholder goes; the first placeholder always
        // lands at index 0, ahead of every item.
        int position = 0;
        // ArrayList.add(index, e) throws IndexOutOfBoundsException once index exceeds size, and
        // the empty catch ends the loop quietly while keeping the placeholders already inserted.
        // Example: 20 items and a step of 10 each time insert at 0 (size 21), 10 (size 22) and 20
        // (size 23); the next position, 30, is past 23, so the list ends up with three
        // placeholders.
        try {
            // The bound size()/5 is re-read on every pass and rises as placeholders are added, so
            // it only caps the count. Lists of fewer than 5 items, including an empty one, get no
            // placeholders. With 20 items the bound is 4 on every pass up to size 24, so at most 4
            // are inserted.
            for (int i = 0; i < quotesWithImages.size() / 5; i++) {
                // The divisor is redrawn as 3 or 4 on each pass, so i = 0 always gives a big ad,
                // and a later index gives one only when the divisor drawn for it divides it: i = 3
                // only if 3 is drawn, i = 4 only if 4, i = 12 with either, i = 5 never.
                if (i % (new Random().nextInt(2) + 3) == 0) {
                    // Inserting shifts every later element one place to the right, so items
                    // already passed keep their indices and the marker sits just before the item
                    // that was at this position.
                    quotesWithImages.add(position, "NATIVE_BIG_AD");
                } else {
                    quotesWithImages.add(position, "NATIVE_SMALL_AD");
                }
                // A step of 9, 10 or 11 counted in the list as it now stands, including the marker
                // just added, so 8 to 10 existing items sit between one placeholder and the next.
                position += new Random().nextInt(3) + 9;
            }
        } catch (Exception e) { }

        // This is the same list object that was passed in, now modified in place, so anyone
        // holding the argument sees the inserted markers.
        return quotesWithImages;
    }

    /**
     * Writes the list as a JSON array string under key in the app's default preferences file. That
     * file is shared with every other default preference, so the key must not clash with one used
     * elsewhere.
     */
    public static void saveArrayList(ArrayList<String> list, String key, Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        // Putting null for a key makes SharedPreferences remove it, and the apply below commits
        // that removal before the JSON is written.
        editor.putString(key, null);
        editor.apply();
        Gson gson = new Gson();
        // Gson turns the list into a JSON array of strings, keeping the item order and any ad
        // placeholder markers in it.
        String json = gson.toJson(list);
        // The same editor is used again after its first apply. The second apply stores the JSON,
        // so readers afterwards see the serialized list. apply updates memory at once and writes
        // to disk in the background, so a getArrayList call right after this sees the new value.
        editor.putString(key, json);
        editor.apply();
    }

    /**
     * Reads back what saveArrayList stored under the same key. It returns null, not an empty list,
     * when nothing is stored, because getString falls back to null and Gson's fromJson returns
     * null for null input.
     */
    public static ArrayList<String> getArrayList(String key, Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();
        String json = prefs.getString(key,null);
        // The anonymous TypeToken subclass keeps ArrayList<String> as a full generic Type, which
        // erasure would otherwise lose, so Gson knows both the list class and the element type.
        Type type = new TypeToken<ArrayList<String>>() {}.getType();
        // A stored value that is not valid JSON for a list of strings makes fromJson throw
        // JsonSyntaxException, and nothing here catches it.
        return gson.fromJson(json, type);
    }

}
