/*
 * Tests plugin paths and tokens against fixed regular expressions, and requires the whole string
 * to match.
 */
package com.vivo.sdkplugin.validation;

import android.text.TextUtils;

import com.naga.feiji.u783;

import java.util.regex.Pattern;

public class PluginNameValidator {
   /**
    * A null or empty path, or one without the fixed marker substring, returns false before any
    * pattern is compiled.
    */
   public static boolean isValidPluginPath(String pluginPath) {
      return !TextUtils.isEmpty(pluginPath) && pluginPath.contains(u783.֏("Jw=="))?Pattern.compile(u783.֏("OXEUSU4zGQQFHV53LjhDLhpzaBo8S1gedV9ubhgJOmouBRkIdXNvAEoTKD9oBWhwGG1NcRRJTjMZBAUdXncpSm8TGSR0HT13LgUZCHVzb2xJd18/VV9OHxhqOg4=")).matcher(pluginPath).matches():false;
   }

   public static boolean isValidToken(String value) {
      return Pattern.compile(u783.֏("OXFFSQ0vT28ETUM=")).matcher(value).matches();
   }
}
