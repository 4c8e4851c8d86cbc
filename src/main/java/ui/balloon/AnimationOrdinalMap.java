/*
 * Builds switch-mapping tables for seven balloon enums in one static initializer. Each table is
 * indexed by a constant's ordinal and gives the case number a switch would use. Only the
 * BalloonOverlayAnimation table is stored, in ordinals.
 */
package ui.balloon;

import com.skydoves.balloon.ArrowOrientation;
import com.skydoves.balloon.ArrowPositionRules;
import com.skydoves.balloon.BalloonAlign;
import com.skydoves.balloon.BalloonAnimation;
import com.skydoves.balloon.BalloonCenterAlign;
import com.skydoves.balloon.BalloonHighlightAnimation;
import com.skydoves.balloon.overlay.BalloonOverlayAnimation;

public abstract class AnimationOrdinalMap {
    /**
     * Ordinal switch table for a two-constant enum; the other tables are built but not kept.
     */
    public static final int[] ordinals;
    
    static {
        // Each table is sized to the constant count of its enum, so every ordinal
        // of that enum has a slot. Slots that are never set stay 0, and 0 matches no case label.
        int[] ordinals1 = new int[ArrowOrientation.values().length];
        // ArrowOrientation ordinals 0 to 3 map to cases 1 to 4, so ordinal 2 selects case 3. If an
        // enum had fewer constants than a slot written, the write would throw
        // ArrayIndexOutOfBoundsException, which these handlers do not catch.
        try {
            ordinals1[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        
        try {
            ordinals1[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        
        try {
            ordinals1[2] = 3;
        } catch (NoSuchFieldError e) {
        }
        
        try {
            ordinals1[3] = 4;
        } catch (NoSuchFieldError e) {
        }
        
        // ArrowPositionRules ordinals 0 and 1 map to cases 1 and 2.
        int[] ordinals2 = new int[ArrowPositionRules.values().length];
        try {
            ordinals2[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        
        try {
            ordinals2[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        
        // BalloonAnimation is reordered: ordinals 1, 3, 2, 4 and 0 map to cases 1 to 5, so ordinal
        // 0 selects case 5.
        int[] ordinals3 = new int[BalloonAnimation.values().length];
        try {
            ordinals3[1] = 1;
        } catch (NoSuchFieldError e) {
        }
        
        try {
            ordinals3[3] = 2;
        } catch (NoSuchFieldError e) {
        }
        
        try {
            ordinals3[2] = 3;
        } catch (NoSuchFieldError e) {
        }
        
        try {
            ordinals3[4] = 4;
        } catch (NoSuchFieldError e) {
        }
        
        try {
            ordinals3[0] = 5;
        } catch (NoSuchFieldError e) {
        }
        
        // Only ordinal 1 is set, so every other BalloonOverlayAnimation constant maps to 0 and
        // reaches no case.
        int[] ordinals4 = new int[BalloonOverlayAnimation.values().length];
        try {
            ordinals4[1] = 1;
        } catch (NoSuchFieldError e) {
        }
        
        // Assigned once here during class initialization. The field is final, so the value never
        // changes afterwards.
        ordinals = ordinals4;
        // Ordinal 0 of BalloonHighlightAnimation stays at 0, and ordinals 1 to 4 map to cases 1 to
        // 4.
        int[] ordinals5 = new int[BalloonHighlightAnimation.values().length];
        try {
            ordinals5[1] = 1;
        } catch (NoSuchFieldError e) {
        }
        
        try {
            ordinals5[2] = 2;
        } catch (NoSuchFieldError e) {
        }
        
        try {
            ordinals5[3] = 3;
        } catch (NoSuchFieldError e) {
        }
        
        try {
            ordinals5[4] = 4;
        } catch (NoSuchFieldError e) {
        }
        
        // BalloonAlign ordinals 2, 3, 0 and 1 map to cases 1 to 4. For example, ordinal 0 selects
        // case 3.
        int[] ordinals6 = new int[BalloonAlign.values().length];
        try {
            ordinals6[2] = 1;
        } catch (NoSuchFieldError e) {
        }
        
        try {
            ordinals6[3] = 2;
        } catch (NoSuchFieldError e) {
        }
        
        try {
            ordinals6[0] = 3;
        } catch (NoSuchFieldError e) {
        }
        
        try {
            ordinals6[1] = 4;
        } catch (NoSuchFieldError e) {
        }
        
        // BalloonCenterAlign ordinals 2, 3, 1 and 0 map to cases 1 to 4, so ordinal 0 selects case
        // 4.
        int[] ordinals7 = new int[BalloonCenterAlign.values().length];
        try {
            ordinals7[2] = 1;
        } catch (NoSuchFieldError e) {
        }
        
        try {
            ordinals7[3] = 2;
        } catch (NoSuchFieldError e) {
        }
        
        try {
            ordinals7[1] = 3;
        } catch (NoSuchFieldError e) {
        }
        
        try {
            ordinals7[0] = 4;
        } catch (NoSuchFieldError e) {
        }
    }
}
