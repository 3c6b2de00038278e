/*
 * Builds Animation objects from an animation XML resource, following the shape of the framework's
 * own loader. loadAnimation opens the resource parser, hands it to the recursive builder, and
 * closes it whether parsing succeeds or fails. The builder reads events until the element it
 * started in ends. Each start tag becomes a set, alpha, scale, rotate, translate or reflectively
 * created animation, and a set recurses so its child tags are added to it.
 */
package com.luck.picture.lib.anim;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.gardalix.StringResolver;

import java.io.IOException;
import java.lang.reflect.Constructor;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AnimationLoader {

    /**
     * A bad id fails inside getAnimation, while malformed XML or read errors become
     * NotFoundException with the original cause attached. The message ends with the id in hex, so
     * 2130771968 appears as 7f010000.
     */
    public static Animation loadAnimation(Context context, int resId)
            throws android.content.res.Resources.NotFoundException {
        XmlResourceParser parser = null;
        try {
            parser = context.getResources().getAnimation(resId);
            return createAnimationFromXml(context, parser);
        } catch (XmlPullParserException ex) {
            android.content.res.Resources.NotFoundException rnf =
                    new android.content.res.Resources.NotFoundException(StringResolver.resolve("") + Integer.toHexString(resId));
            rnf.initCause(ex);
            throw rnf;
        } catch (IOException ex) {
            android.content.res.Resources.NotFoundException rnf =
                    new android.content.res.Resources.NotFoundException(StringResolver.resolve("") + Integer.toHexString(resId));
            rnf.initCause(ex);
            throw rnf;
        } finally {
            // The parser is null here only if getAnimation itself threw.
            if (parser != null) {
                parser.close();
            }
        }
    }

    private static Animation createAnimationFromXml(Context context, XmlPullParser parser)
            throws XmlPullParserException, IOException {
        // One AttributeSet view over the parser is shared by every level of recursion; it reads
        // whichever tag the parser is on, so each constructor must run while the parser sits on
        // its start tag.
        return createAnimationFromXml(context, parser, null, Xml.asAttributeSet(parser));
    }

    private static Animation createAnimationFromXml(Context context, XmlPullParser parser,
                                            AnimationSet parent, AttributeSet attrs)
            throws XmlPullParserException, IOException {
        // Depth is saved on entry so the loop stops at the end tag of that level. With
        // <set><alpha/></set>, the recursive call starts at depth 1, skips alpha's end tag at
        // depth 2, and returns at the set's end tag.
        final int depth = parser.getDepth();
        Animation animation = null;
        while (((parser.next() != XmlPullParser.END_TAG) || parser.getDepth() > depth)
                && parser.getEventType() != XmlPullParser.END_DOCUMENT) {
            switch (parser.getEventType()) {
                case XmlPullParser.START_TAG:
                    final String name = parser.getName();
                    if (name.equals(StringResolver.resolve(""))) {
                        animation = new AnimationSet(context, attrs);
                        // The recursion consumes all of the set's children before the outer loop
                        // moves on to the next sibling.
                        createAnimationFromXml(context, parser, (AnimationSet) animation, attrs);
                    } else if (name.equals(StringResolver.resolve(""))) {
                        animation = new AlphaAnimation(context, attrs);
                    } else if (name.equals(StringResolver.resolve(""))) {
                        animation = new ScaleAnimation(context, attrs);
                    } else if (name.equals(StringResolver.resolve(""))) {
                        animation = new RotateAnimation(context, attrs);
                    } else if (name.equals(StringResolver.resolve(""))) {
                        animation = new TranslateAnimation(context, attrs);
                    } else {
                        // 其他标签按类名反射创建动画
                        try {
                            // Any other tag name is taken as a class name that must have a public
                            // (Context, AttributeSet) constructor. Any failure becomes a
                            // RuntimeException carrying the tag name and the cause's message, but
                            // not the cause itself.
                            Constructor constructor = Class.forName(name).getConstructor(
                                    new Class[]{Context.class, AttributeSet.class});
                            animation = (Animation) constructor.newInstance(context, attrs);
                        } catch (Exception e) {
                            throw new RuntimeException(StringResolver.resolve("") + parser.getName()
                                    + StringResolver.resolve("") + e.getMessage());
                        }
                    }
                    // At the top level the parent is null, so each start tag replaces the previous
                    // one. The last one is returned, or null if there were no tags.
                    if (parent != null) {
                        parent.addAnimation(animation);
                    }
                    break;
                default:
            }
        }
        return animation;
    }
}
