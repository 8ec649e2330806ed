/*
 * Reads a component configuration from an XML stream with a pull parser and builds a
 * ComponentConfig from it. The static parse method walks start tags in document order. The last
 * created component and intent filter are kept as cursor state, so later filter, action, category
 * and data tags attach to whatever entry came before them. Disabled activities, receivers and
 * services go into disabled lists, and enabled activities are stored with a theme resource id.
 * Permission and channel parameter tags are added as they appear, and a parse error is logged
 * while the partly filled config is still returned.
 */
package com.vivo.unionsdk.config;

import android.content.Context;
import android.content.IntentFilter;
import android.os.PatternMatcher;
import android.text.TextUtils;
import android.util.Xml;

import com.naga.feiji.StringDecoder;
import com.vivo.unionsdk.ConfigUtils;
import com.vivo.unionsdk.Logger;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class ConfigParser {

    /**
     * Returns null only when the stream is null. Otherwise it returns a config, which may be
     * partial if parsing threw, and closes the stream in the finally block.
     */
    public static ComponentConfig parse(Context context, InputStream inputStream) {
        if (inputStream == null) return null;

        ComponentConfig config = new ComponentConfig();
        try {
            // Both variables persist across loop iterations. A filter tag attaches a new
            // IntentFilter to the current component, and action, category and data tags add to the
            // current filter, so the XML must list a component before its filters and a filter
            // before its entries.
            BaseComponent component = null;
            IntentFilter filter = null;

            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(inputStream, StringDecoder.decode(""));
            // Only START_TAG events are acted on; text and end tags pass straight to next() until
            // END_DOCUMENT.
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String name = parser.getName();
                if (eventType == XmlPullParser.START_TAG) {

                    if (StringDecoder.decode("").equals(name)) {
                        String aName = parser.getAttributeValue(null, StringDecoder.decode(""));
                        // A placeholder in the name is replaced with the host app's package name,
                        // so one file can describe components of any app; an empty name skips the
                        // replacement.
                        if (!TextUtils.isEmpty(aName)) {
                            aName = aName.replace(StringDecoder.decode(""), context.getPackageName());
                        }
                        component = new ActivityComponent(aName);
                        String enable = parser.getAttributeValue(null, StringDecoder.decode(""));

                        // getBoolean is given true as its fallback, so only an enable attribute
                        // that reads as false sends the activity to the disabled list.
                        if (!ConfigUtils.getBoolean(enable, true)) {
                            config.addDisabledActivity((ActivityComponent)component);
                        } else {
                            config.addActivity((ActivityComponent)component);

                            String theme = parser.getAttributeValue(null, StringDecoder.decode(""));
                            int resId = 0;
                            if (!TextUtils.isEmpty(theme)) {
                                // Only the text after the last separator is kept. If the separator
                                // is absent, lastIndexOf gives -1, the start index becomes 0 and
                                // the whole string is kept.
                                theme = theme.substring(theme.lastIndexOf(StringDecoder.decode("")) + 1, theme.length());

                                if (!TextUtils.isEmpty(theme)) {
                                    // getIdentifier returns 0 when nothing matches, so an absent,
                                    // empty or unknown theme leaves resId at 0 and setTheme
                                    // receives 0.
                                    resId = context.getResources().getIdentifier(theme, StringDecoder.decode(""), StringDecoder.decode(""));
                                }
                            }
                            ((ActivityComponent)component).setTheme(resId);
                        }
                    } else if (StringDecoder.decode("").equals(name)) {
                        String aName = parser.getAttributeValue(null, StringDecoder.decode(""));
                        // Receivers reuse ActivityComponent. Only disabled ones are stored, but
                        // the object still becomes the current component for any following filter
                        // tags.
                        component = new ActivityComponent(aName);
                        String enable = parser.getAttributeValue(null, StringDecoder.decode(""));

                        if (!ConfigUtils.getBoolean(enable, true)) {
                            config.addDisabledReceiver((ActivityComponent)component);
                        }
                    } else if (StringDecoder.decode("").equals(name)) {
                        String sName = parser.getAttributeValue(null, StringDecoder.decode(""));
                        // Services are plain BaseComponents, and only disabled ones are stored in
                        // the config.
                        component = new BaseComponent(sName);

                        String enable = parser.getAttributeValue(null, StringDecoder.decode(""));
                        if (!ConfigUtils.getBoolean(enable, true)) {
                            config.addDisabledService(component);
                        }
                    } else if (StringDecoder.decode("").equals(name)) {
                        // Each filter tag starts a fresh IntentFilter and makes it current; the
                        // cast requires the current component to be an ActivityComponent.
                        filter = new IntentFilter();
                        ((ActivityComponent) component).addFilter(filter);
                    } else if (StringDecoder.decode("").equals(name)) {
                        filter.addAction(parser.getAttributeValue(null, StringDecoder.decode("")));
                    } else if (StringDecoder.decode("").equals(name)) {
                        filter.addCategory(parser.getAttributeValue(null, StringDecoder.decode("")));
                    } else if (StringDecoder.decode("").equals(name)) {
                        String scheme = parser.getAttributeValue(null, StringDecoder.decode(""));
                        if (!TextUtils.isEmpty(scheme)) {
                            // The same package-name placeholder substitution used for activity
                            // names is applied to the scheme before it is added.
                            scheme = scheme.replace(StringDecoder.decode(""), context.getPackageName());
                            filter.addDataScheme(scheme);
                        }
                        String host = parser.getAttributeValue(null, StringDecoder.decode(""));
                        if (!TextUtils.isEmpty(host)) {
                            // The host is added with a null port.
                            filter.addDataAuthority(host, null);
                        }

                        String path = parser.getAttributeValue(null, StringDecoder.decode(""));
                        if (!TextUtils.isEmpty(path)) {
                           // PATTERN_LITERAL means the path must match exactly, not as a prefix or
                           // glob.
                           filter.addDataPath(path, PatternMatcher.PATTERN_LITERAL);
                        }
                    } else if(StringDecoder.decode("").equals(name)) {
                        String sName = parser.getAttributeValue(null, StringDecoder.decode(""));
                        component = new BaseComponent(sName);
                        // Permission entries are added unconditionally, with no enable attribute
                        // check.
                        config.addPermission(component);
                    } else if (StringDecoder.decode("").equals(name)) {
                        String pkgName = parser.getAttributeValue(null, StringDecoder.decode(""));
                        String channel = parser.getAttributeValue(null, StringDecoder.decode(""));
                        // When the package attribute equals one decoded constant, the channel
                        // attribute is discarded and replaced by another decoded constant.
                        if (StringDecoder.decode("").equals(pkgName)) {
                            channel = String.valueOf(StringDecoder.decode(""));
                        }
                        ChannelParam cpChannel = new ChannelParam(pkgName, channel);
                        config.addMetaDataParam(cpChannel);
                        // The ChannelParam also becomes the current component.
                        component = cpChannel;
                    }
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            // Any exception ends parsing, and the entries added so far stay in config.
            Logger.error(StringDecoder.decode(""), StringDecoder.decode(""), e);
        } finally {
            if (inputStream != null) {
                try {
                    // Close failures are ignored so they cannot replace the result.
                    inputStream.close();
                } catch (IOException e) {}
            }
        }

        return config;
    }
}
