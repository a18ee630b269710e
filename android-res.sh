#!/bin/bash
# Run by exec-maven-plugin in generate-sources, after dependency:copy-dependencies has put the AARs
# in target/aar/<scope>/. Needs Debian's aapt, android-framework-res and unzip.
#  1. unzip each AAR; its classes.jar (+ libs/*.jar) goes into target/classes, or target/test-classes for
#     test-scope AARs (androidx.test:monitor...), so that javac and surefire see the classes;
#  2. aapt (v1): R.java for the app, its second package and every AAR's package (their classes need R),
#     with all res dirs merged, and target/resources.ap_ (binary resources, with the AARs' assets merged
#     into target/assets, as aapt takes one assets dir) for Robolectric;
#  3. com/android/tools/test_config.properties tells Robolectric where the manifest and the apk are.
set -euo pipefail
APP_EXTRA_PACKAGES=com.ixsalin.clinisys.medecin
FW=/usr/share/android-framework-res/framework-res.apk   # API 29; aapt cannot read android-all
# android: attributes newer than API 29 that AARs use, as name=id (ids from android.R.attr of android-all)
NEW_ATTRS="lStar=0x01010647"
T=${1:-target}; GEN=$T/generated-sources/r
rm -rf $T/aar-x $T/android-shim $T/assets $GEN; mkdir -p $GEN $T/aar-x $T/assets $T/classes $T/test-classes/com/android/tools
RES=(src/main/res); P=$APP_EXTRA_PACKAGES
for aar in $T/aar/*/*.aar; do
  scope=$(basename "$(dirname "$aar")"); d=$T/aar-x/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  out=$T/classes; [ "$scope" = test ] && out=$T/test-classes
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$out"; done
  [ "$scope" = test ] && continue
  [ -d "$d/assets" ] && cp -r "$d/assets/." $T/assets/   # fonts (FontAwesome's for the side menu's icons)
  if [ -d "$d/res" ]; then
    # aapt v1 does not know the <id name="x"/> shorthand of newer AARs: spell it <item type="id" .../>
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]+)" */>#<item type="id" name="\1"/>#g' {} +
    # nor a format given again to an android: attribute, nor an @id/ that a later view of the layout declares
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' {} +
    find "$d/res" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    # the pre-androidx support libraries (material-dialogs needs their classes) declare androidx's own
    # resources again under clashing formats: only their R classes are made, from androidx's resources
    grep -qs 'package="android.support' "$d/AndroidManifest.xml" || RES+=("$d/res")
  fi
  # an R class for the AAR's package, unless its R.txt says its code uses no resource
  [ -f "$d/R.txt" ] && [ ! -s "$d/R.txt" ] && continue
  P+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
done
INC=(-I $FW); NEED=()
for a in $NEW_ATTRS; do grep -rqs "android:${a%=*}\b" "${RES[@]}" && NEED+=("$a"); done
if [ ${#NEED[@]} -gt 0 ]; then
  # androidx.core >= 1.7 (appcompat >= 1.4) declares android:lStar (API 31), which aapt 10 rejects. A tiny
  # package "android" (-x: package id 0x01) defining it under its real id, added as a second -I, fixes that.
  sh=$T/android-shim; mkdir -p $sh/res/values
  echo '<manifest package="android"/>' > $sh/AndroidManifest.xml
  { echo '<resources>'; for a in "${NEED[@]}"; do
      echo "<attr name=\"${a%=*}\"/><public type=\"attr\" name=\"${a%=*}\" id=\"${a#*=}\"/>"; done
    echo '</resources>'; } > $sh/res/values/attrs.xml
  aapt package -f -x -M $sh/AndroidManifest.xml -S $sh/res -F $sh/shim.apk
  INC+=(-I $sh/shim.apk)
fi
S=(); for r in "${RES[@]}"; do S+=(-S "$r"); done
# -S order = priority: the app's res first; --auto-add-overlay lets the libraries add their own resources.
# (the shim makes aapt warn "entry index ... beyond type entryCount" for each use: harmless, filtered)
aapt package -f -m --auto-add-overlay "${INC[@]}" -M src/main/AndroidManifest.xml "${S[@]}" \
  -A $T/assets --extra-packages "$P" -J $GEN -F $T/resources.ap_ \
  2> >(grep -vE 'beyond type entryCount|entry count inconsistent' >&2)
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$PWD/src/main/AndroidManifest.xml" \
  "$(cd $T && pwd)/resources.ap_" > $T/test-classes/com/android/tools/test_config.properties
