#!/bin/sh
# Unpacks the AAR libraries and builds the app's resources with aapt, giving each resource the id that
# src/main/java/com/dordaren/b2b/R.java holds. Run by Maven at generate-sources, from the project's root.
set -e
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/generated-sources/r $T/res-ids/values $T/res-pass1
for aar in $T/aar/*.aar; do
  name=$(basename "$aar" .aar)
  rm -rf "$T/aar/$name" && mkdir -p "$T/aar/$name"
  unzip -q -o "$aar" -d "$T/aar/$name"
  [ -f "$T/aar/$name/classes.jar" ] && unzip -q -o "$T/aar/$name/classes.jar" -d $T/classes
done
rm -rf $T/classes/META-INF
LIBRES="-S $T/aar/com.android.support.percent/res -S $T/aar/com.squareup.android-times-square/res"
# 1. what the resources define
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $LIBRES \
  -I $FRAMEWORK -J $T/res-pass1
# 2. the ids that the given R.java holds, for each resource that step 1 defined (a style's dots are R's underscores)
cat src/main/res/values*/*.xml $T/aar/*/res/values*/*.xml 2>/dev/null | grep -o '<style name="[^"]*"' | cut -d'"' -f2 \
  > $T/styles.txt
awk '
  FNR == 1 { file = (FILENAME ~ /styles.txt$/) ? 1 : (FILENAME ~ /res-pass1/) ? 2 : 3 }
  file == 1 { real = $0; gsub(/\./, "_", real); style[real] = $0; next }
  /static final class/ { type = $5 }
  /static final int [A-Za-z0-9_]+ *= *0x/ {
    line = $0; sub(/.*static final int /, "", line); split(line, kv, /[ =;]+/)
    if (file == 2) defined[type "/" kv[1]] = 1
    else if ((type "/" kv[1]) in defined && type != "styleable") {
      name = (type == "style" && kv[1] in style) ? style[kv[1]] : kv[1]
      print "  <public type=\"" type "\" name=\"" name "\" id=\"" kv[2] "\"/>" > "'$T'/res-ids/values/public.body"
      if (type == "id") print "  <item type=\"id\" name=\"" kv[1] "\"/>" > "'$T'/res-ids/values/ids.body"
    }
  }' $T/styles.txt $T/res-pass1/com/dordaren/b2b/R.java src/main/java/com/dordaren/b2b/R.java
touch $T/res-ids/values/public.body $T/res-ids/values/ids.body
{ echo '<resources>'; cat $T/res-ids/values/public.body; echo '</resources>'; } > $T/res-ids/values/public.xml
{ echo '<resources>'; cat $T/res-ids/values/ids.body; echo '</resources>'; } > $T/res-ids/values/ids.xml
rm $T/res-ids/values/*.body
# 3. the resource package and the libraries' R classes; the given R.java is the app's own
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S $T/res-ids -S src/main/res $LIBRES \
  -A src/main/assets -I $FRAMEWORK -J $T/generated-sources/r \
  --extra-packages android.support.percent:com.squareup.timessquare -F $T/resources.ap_
rm -f $T/generated-sources/r/com/dordaren/b2b/R.java $T/generated-sources/r/com/dordaren/b2b/Manifest.java
