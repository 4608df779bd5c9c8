#!/usr/bin/env bash
# Android resource/AAR preparation for the plain-Maven build. Run by exec-maven-plugin in generate-sources,
# cwd = project basedir. Needs: bash, unzip, sed, grep, Debian `aapt`, framework-res.apk.
# Input : target/aars/*.aar       (maven-dependency-plugin copy-dependencies, includeTypes=aar, compile+runtime)
#         target/test-aars/*.aar  (same, test scope only - Robolectric's androidx.test:monitor etc.)
# Output: target/classes/**              <- contents of every AAR classes.jar (+ libs/*.jar): javac/kotlinc/test cp
#         target/test-classes/**         <- contents of test-scope AARs
#         target/generated-sources/r/    <- R.java for the app package + every AAR package whose R is used
#         target/resources.ap_           <- compiled resources (resources.arsc + binary XML) for Robolectric
#         target/test-classes/com/android/tools/test_config.properties  <- tells Robolectric where they are
set -euo pipefail
APP_PKG=com.lanrorex.game
APP_DIR=$PWD/001_com/src/main
# the bizlib module's resources live in the same res/, so its R is made from them too
APP_EXTRA=com.lanrorex.bizlib
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
T=${1:-$PWD/target}
X=$T/aar-exploded
R_DIR=$T/generated-sources/r

rm -rf "$X" "$R_DIR" "$T/resources.ap_"
mkdir -p "$X" "$R_DIR" "$T/classes" "$T/test-classes/com/android/tools"

explode() {  # explode <aar> <dir> <classes-dest>
  mkdir -p "$2"
  unzip -q -o "$1" -d "$2"
  local j
  for j in "$2"/classes.jar "$2"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -q -o "$j" -d "$3"; fi
  done
}

res_args=()
pkgs=()
for aar in "$T"/aars/*.aar; do
  d=$X/$(basename "$aar" .aar)
  explode "$aar" "$d" "$T/classes"
  if [ -d "$d/res" ]; then
    # (a) aapt1 + API-29 framework-res does not know attrs newer than API 29 (android:lStar is API 31):
    #     drop the references here; the R field is re-added after aapt (see below).
    { grep -rl 'android:lStar' "$d/res" || true; } | xargs -r sed -i -E \
      's#<attr name="android:lStar"\s*/>##g; s#\s*android:lStar="[^"]*"##g'
    # (b) aapt2-only syntax that aapt1 rejects: <id name="x"/>  ->  <item type="id" name="x"/>
    { grep -rl '<id ' "$d/res" || true; } | xargs -r sed -i -E \
      's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g; s#<id name="([^"]*)"\s*>\s*</id>#<item type="id" name="\1"/>#g'
    res_args+=(-S "$d/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ]; then pkgs+=("$pkg"); fi
done
for aar in "$T"/test-aars/*.aar; do
  if [ -f "$aar" ]; then explode "$aar" "$X/test-$(basename "$aar" .aar)" "$T/test-classes"; fi
done
rm -f "$T/classes/META-INF/MANIFEST.MF" "$T/test-classes/META-INF/MANIFEST.MF"

# R classes: only for AAR packages whose R is referenced from library bytecode (aapt1 writes the FULL symbol
# set into every --extra-packages R.java, ~0.5-1 MB each, so generating all of them slows javac/kotlinc).
refs=$(set +o pipefail; for j in "$X"/*/classes.jar; do unzip -p "$j" '*.class'; done \
       | grep -aoE '[A-Za-z0-9_/$]+/R\$' | sort -u || true)
extra=$(for p in $(printf '%s\n' "${pkgs[@]}" | sort -u); do
          if grep -qxF "${p//.//}/R\$" <<<"$refs"; then echo "$p"; fi; done | paste -sd: -)

set -x
aapt package -f -m --auto-add-overlay \
  -M "$APP_DIR/AndroidManifest.xml" \
  -S "$APP_DIR/res" "${res_args[@]}" \
  -A "$APP_DIR/assets" \
  -I "$FRAMEWORK_RES" \
  --custom-package "$APP_PKG" --extra-packages "$APP_EXTRA${extra:+:$extra}" \
  -J "$R_DIR" \
  -F "$T/resources.ap_"
{ set +x; } 2>/dev/null

# (a) continued: re-add R.styleable.X_android_lStar (aliasing the library's own X_lStar index) so library bytecode
#     such as androidx.core ColorStateListInflaterCompat links instead of throwing NoSuchFieldError.
find "$R_DIR" -name R.java -print0 | xargs -0 sed -i -E \
  's/^(\s*)public static final int ([A-Za-z0-9_]+)_lStar = ([0-9]+);/&\n\1public static final int \2_android_lStar = \3;/'

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$APP_DIR/AndroidManifest.xml
android_merged_assets=$APP_DIR/assets
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PKG
PROPS
