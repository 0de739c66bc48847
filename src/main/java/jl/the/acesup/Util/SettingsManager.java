/*
 * Keeps the game's win count, high score, played-game count and deck, table and floor selections
 * as integers in a small XML text file in the app's private storage. The fields act as an
 * in-memory cache: every getter and setter first calls readXML to reload all six values from the
 * file. Each setter then changes one field and calls writeXML, which rewrites the whole file from
 * all six fields. When reading fails, readXML resets values to defaults and writes the file back
 * out.
 */
package jl.the.acesup.Util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class SettingsManager {

    private final Context context;

    /**
     * The cached values are only meaningful right after readXML has run, which is why every
     * accessor calls it first.
     */
    private int numberOfWinnings = 0;
    private int highScore = 0;
    private int playedGames = 0;
    /**
     * For the three selection fields, 0 means "not chosen yet"; their getters turn it into 1.
     */
    private int deckSelection = 0;
    private int tableSelection = 0;
    private int floorSelection = 0;

    public SettingsManager(final Context context) {
        this.context = context;
    }

    public final int getNumberOfWinnings() {
        // A read failure is only printed, so the getter still returns whatever value the field
        // already holds.
        try { readXML(); } catch(Exception e) { e.printStackTrace(); }
        return numberOfWinnings;
    }

    public final void setNumberOfWinnings(final int numberOfWinnings) {
        // Reading before assigning loads the other five fields from the file, because writeXML
        // saves all six at once. Without it, a new instance would write its zero values over the
        // stored counts.
        try { readXML(); } catch(Exception e) { e.printStackTrace(); }
        this.numberOfWinnings = numberOfWinnings;
        writeXML();
    }

    public final int getHighScore() {
        try { readXML(); } catch(Exception e) { e.printStackTrace(); }
        return highScore;
    }

    public final void setHighScore(final int highScore) {
        try { readXML(); } catch(Exception e) { e.printStackTrace(); }
        this.highScore = highScore;
        writeXML();
    }

    public final int getNumberPlayedGames() {
        try { readXML(); } catch(Exception e) { e.printStackTrace(); }
        return playedGames;
    }

    public final void setNumberPlayedGames(final int playedGames) {
        try { readXML(); } catch(Exception e) { e.printStackTrace(); }
        this.playedGames = playedGames;
        writeXML();
    }

    public final int getDeckSelection() {
        try { readXML(); } catch(Exception e) { e.printStackTrace(); }
        // For example, if the file holds 0, this stores 1 through the setter, which also saves it,
        // and then returns 1.
        if(deckSelection == 0)
            setDeckSelection(1);
        return deckSelection;
    }

    public final void setDeckSelection(final int deckSelection) {
        try { readXML(); } catch(Exception e) { e.printStackTrace(); }
        this.deckSelection = deckSelection;
        writeXML();
    }

    public final int getTableSelection() {
        try { readXML(); } catch(Exception e) { e.printStackTrace(); }
        if(tableSelection == 0)
            setTableSelection(1);
        return tableSelection;
    }

    public final void setTableSelection(final int tableSelection) {
        try { readXML(); } catch(Exception e) { e.printStackTrace(); }
        this.tableSelection = tableSelection;
        writeXML();
    }

    public final int getFloorSelection() {
        try { readXML(); } catch(Exception e) { e.printStackTrace(); }
        if(floorSelection == 0)
            setFloorSelection(1);
        return floorSelection;
    }

    public final void setFloorSelection(final int floorSelection) {
        try { readXML(); } catch(Exception e) { e.printStackTrace(); }
        this.floorSelection = floorSelection;
        writeXML();
    }

    private void writeXML() {
        try {
            // One element per field, each holding the decimal value, for example
            // "<HighScore>42</HighScore>".
            final String xml = "<NumberOfWinnings>" + numberOfWinnings + "</NumberOfWinnings>\n" +
                    "<HighScore>" + highScore + "</HighScore>\n" +
                    "<PlayedGames>" + playedGames + "</PlayedGames>\n" +
                    "<DeckSelection>" + deckSelection + "</DeckSelection>\n" +
                    "<TableSelection>" + tableSelection + "</TableSelection>\n" +
                    "<FloorSelection>" + floorSelection + "</FloorSelection>\n";
            // MODE_PRIVATE replaces the file's contents instead of appending, so the file always
            // holds one copy of each element. IOExceptions are printed and otherwise ignored.
            FileOutputStream fileOutputStream = context.openFileOutput(new String(new char[]{}), Context.MODE_PRIVATE);
            OutputStreamWriter streamWriter = new OutputStreamWriter(fileOutputStream);
            streamWriter.write(xml);
            streamWriter.flush();
            streamWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void readXML() throws XmlPullParserException{
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        // Enabling namespace awareness does not change the plain element names used in this file.
        factory.setNamespaceAware(true);
        XmlPullParser parser = factory.newPullParser();
        try {
            InputStream inputStream = context.openFileInput(new String(new char[]{}));
            InputStreamReader streamReader = new InputStreamReader(inputStream);
            BufferedReader reader = new BufferedReader(streamReader);
            StringBuilder stringBuilder = new StringBuilder();
            String text;
            // readLine removes line breaks, so the joined string has the elements back to back. No
            // whitespace-only text events appear between them.
            while ((text = reader.readLine()) != null) {
                stringBuilder.append(text);
            }
            inputStream.close();
            parser.setInput(new StringReader(stringBuilder.toString()));
            int eventType = parser.getEventType();
            String tag = "";
            // The tag variable keeps the name of the last start tag, so each TEXT event is stored
            // in the field for the element that contains it.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if(eventType == XmlPullParser.START_DOCUMENT) {
                } else if(eventType == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if(eventType == XmlPullParser.TEXT) {
                    // The names are matched with contains, and the first match in this chain wins.
                    // Integer.valueOf throws on non-numeric text, which sends control to the catch
                    // block below.
                    if (tag.contains("NumberOfWinnings")) {
                        numberOfWinnings = Integer.valueOf(parser.getText());
                    } else if (tag.contains("HighScore")) {
                        highScore = Integer.valueOf(parser.getText());
                    } else if (tag.contains("PlayedGames")) {
                        playedGames = Integer.valueOf(parser.getText());
                    } else if (tag.contains("DeckSelection")) {
                        deckSelection = Integer.valueOf(parser.getText());
                    } else if (tag.contains("TableSelection")) {
                        tableSelection = Integer.valueOf(parser.getText());
                    } else if (tag.contains("FloorSelection")) {
                        floorSelection = Integer.valueOf(parser.getText());
                    }
                }
                // next() moves through start tag, text and end tag events until END_DOCUMENT ends
                // the loop.
                eventType = parser.next();
            }
        }
        catch(Exception ex) {
            // Settings file missing or unreadable: store defaults
            numberOfWinnings = 0;
            highScore = 0;
            // The selections default to 1, the same value their getters use in place of 0.
            deckSelection = 1;
            tableSelection = 1;
            floorSelection = 1;
            writeXML();
        }
    }
}
