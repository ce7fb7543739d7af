/*
 * Builds a shared set of AWT fonts and window dimensions once, in a static initializer, from how
 * text actually renders on the running system. It first measures a fixed sentence in 12-point
 * Dialog to pick a shrink amount, fontScale. It then creates each font at its base size minus that
 * amount, and many fields point at the same Font object. Flags on ZeroGb choose between two font
 * layouts and adjust sizes. Last, it measures some of those fonts to set the window size and a
 * panel offset, so those steps need the fonts built first.
 */
package coldfusion.install;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;

import unnamed.ZeroGb;

public class ZeroGFontMatrix {

    public static final Font SMALL;
    public static final Font SMALLALIAS;
    public static Font DEFAULT;
    public static Font DEFAULTALT;
    public static Font DEFAULTALT2;
    public static final Font DIALOG;
    public static final Font BODY;
    public static final Font SANS12;
    public static final Font SANS12BOLD;
    public static final Font SANS12ALT;
    public static Font BOLD13;
    public static final Font SANS14;
    public static final Font SANS14BOLD;
    public static final Font SMALLALT;
    public static Font DEFAULTALT3;
    public static Font BOLD10;
    public static final Font DIALOGALT;
    public static Font LARGE16;
    public static Font MEDIUM12;
    public static final Font SMALLALT2;
    public static final Font SANS12ALT2;
    public static final Font SANS9;
    public static Font MEDIUM14;
    public static Font MEDIUM12DIALOG;
    public static final Font DIALOGALT2;
    public static final Font SANS12ALT3;
    public static Font SANS11;
    public static final Font MONO12;
    public static final Font SANS12ALT4;
    public static Font SANS12ALT5;
    public static final Font SMALLALT3;
    public static Font LARGE16ALT;
    public static Font LARGE14;
    public static Font MEDIUMALT;
    public static final int WINDOW_W;
    public static final int WINDOW_H;
    public static int PANEL_OFFSET;
    /**
     * This initializer runs before the static block, which may raise the value to 1 or 2;
     * getFontScale returns the result.
     */
    private static int fontScale = 0;
    private static int sizeBump;
    private static final int PLAIN;

    static {
        // Used only in the ZeroGb.y/ZeroGb.z branch below.
        sizeBump = ZeroGb.z ? 1 : 0;
        PLAIN = Font.PLAIN;
        Toolkit k = Toolkit.getDefaultToolkit();
        // shrink the fonts when the default dialog font renders wider than expected
        FontMetrics fmtest = k.getFontMetrics(new Font("Dialog", Font.PLAIN, 12));
        int fmstandard = fmtest.stringWidth("I do NOT accept the terms of the License Agreement");
        // The pixel width beyond 345 picks the scale. A width of 365 gives 20, which is above 15,
        // so fontScale is 2; a width of 350 gives 5 and fontScale 1; a width of 345 or less keeps
        // 0.
        int testwidth = fmstandard - 345;
        if (testwidth > 0)
        {
            if (testwidth > 15)
                fontScale = 2;
            else
                fontScale = 1;
        }
        String defaultDialogName = ZeroGb.ao && !ZeroGb.z ? "SansSerif" : "Dialog";
        // SMALL drops by at most one point, while the others drop by the full fontScale: at scale
        // 2 it is 9 point and SANS12 is 10.
        SMALL = new Font("SansSerif", Font.PLAIN, 10 - (fontScale <= 0 ? 0 : 1));
        SANS9 = new Font("SansSerif", Font.PLAIN, 9 - fontScale);
        // These aliases are the same Font objects as their sources, not copies with equal
        // settings.
        SMALLALIAS = SMALL;
        DIALOG = new Font(defaultDialogName, Font.PLAIN, 12 - fontScale);
        SANS12 = new Font("SansSerif", Font.PLAIN, 12 - fontScale);
        SANS12BOLD = new Font("SansSerif", Font.BOLD, 12 - fontScale);
        SANS14 = new Font("SansSerif", Font.PLAIN, 14 - fontScale);
        SANS14BOLD = new Font("SansSerif", Font.BOLD, 14 - fontScale);
        BODY = SANS12;
        SANS12ALT = SANS12;
        SMALLALT = SMALL;
        DIALOGALT = DIALOG;
        MONO12 = new Font("Monospaced", Font.PLAIN, 12 - fontScale);
        SANS12ALT4 = SANS12;
        SMALLALT2 = SMALL;
        SANS12ALT2 = SANS12;
        DIALOGALT2 = DIALOG;
        SANS12ALT3 = SANS12;
        SMALLALT3 = SMALL;
        if(ZeroGb.an)
            BOLD10 = SANS12BOLD;
        else
        if(ZeroGb.z)
            BOLD10 = DIALOG;
        else
            BOLD10 = new Font("SansSerif", Font.BOLD, 10 - fontScale);
        // Each branch assigns the same fourteen fields, so LARGE16 and MEDIUM12 are always set
        // before they are measured below.
        if(ZeroGb.y || ZeroGb.z)
        {
            DEFAULT = DIALOG;
            DEFAULTALT = DEFAULT;
            DEFAULTALT2 = DEFAULT;
            DEFAULTALT3 = DEFAULT;
            BOLD13 = new Font("SansSerif", Font.BOLD, 13 - fontScale);
            // The non-y case is reached only with ZeroGb.z set, so sizeBump is 1 and this font is
            // 13 minus fontScale.
            Font tempfont = ZeroGb.y ? DEFAULT : new Font(defaultDialogName, Font.PLAIN, 12 + sizeBump - fontScale);
            MEDIUM12 = tempfont;
            MEDIUM14 = tempfont;
            MEDIUM12DIALOG = DIALOG;
            LARGE16 = new Font(defaultDialogName, Font.PLAIN, 16 + sizeBump - fontScale);
            SANS11 = ZeroGb.z ? DIALOG : new Font("SansSerif", Font.PLAIN, 11 - fontScale);
            LARGE16ALT = new Font(defaultDialogName, Font.PLAIN, 16 + sizeBump - fontScale);
            LARGE14 = new Font(defaultDialogName, Font.PLAIN, 14 + sizeBump - fontScale);
            SANS12ALT5 = SANS12;
            MEDIUMALT = tempfont;
        } else
        {
            DEFAULT = SANS12BOLD;
            DEFAULTALT = DEFAULT;
            DEFAULTALT2 = DEFAULT;
            DEFAULTALT3 = DEFAULT;
            BOLD13 = new Font("SansSerif", Font.BOLD, 13 - fontScale);
            MEDIUM12 = new Font("SansSerif", PLAIN, 12 - fontScale);
            MEDIUM14 = new Font("SansSerif", PLAIN, 14 - fontScale);
            MEDIUM12DIALOG = new Font("SansSerif", PLAIN, 12 - fontScale);
            LARGE16 = new Font(defaultDialogName, PLAIN, 16 - fontScale);
            SANS11 = SANS12;
            LARGE16ALT = new Font(defaultDialogName, PLAIN, 16 - fontScale);
            LARGE14 = new Font(defaultDialogName, PLAIN, 14 - fontScale);
            SANS12ALT5 = SANS12;
            MEDIUMALT = SANS12;
        }
        int largeHeight = 0;
        int mediumHeight = 0;
        FontMetrics largeMetrics = k.getFontMetrics(LARGE16);
        largeHeight = largeMetrics.getAscent() + largeMetrics.getDescent();
        FontMetrics mediumMetrics = k.getFontMetrics(MEDIUM12);
        // Sums the line heights of LARGE16 and MEDIUM12; the window grows only when that sum
        // exceeds 37.
        mediumHeight = (int)(largeHeight + (double)(mediumMetrics.getAscent() + mediumMetrics.getDescent()));
        testwidth = mediumHeight - 37;
        // For example, heights of 19 and 22 sum to 41, giving 4 + 3 = 7 extra pixels, so WINDOW_H
        // is 407 and PANEL_OFFSET is 110 + 7/2 = 113. A sum of 37 or less adds nothing.
        mediumHeight = testwidth <= 0 ? 0 : testwidth + 3;
        WINDOW_H = 400 + mediumHeight;
        if (mediumHeight > 0)
            PANEL_OFFSET = 110 + mediumHeight / 2;
        else
            PANEL_OFFSET = 110;
        FontMetrics wtestmetrics = k.getFontMetrics(DIALOGALT2);
        fmstandard = wtestmetrics.stringWidth("I do NOT accept the terms of the License Agreement");
        testwidth = fmstandard - 325;
        testwidth = testwidth <= 0 ? 0 : testwidth;
        // The sentence's excess width over 325 in DIALOGALT2 widens the window, capped at 670
        // before the ZeroGb.ao adjustment. An excess of 20 gives 628 and an excess of 75 gives
        // 670, plus 3 in either case when ZeroGb.ao is set.
        WINDOW_W = Math.min(608 + testwidth, 670) + (ZeroGb.ao ? 3 : 0);
    }

    public static int getFontScale() {
        return fontScale;
    }
}
