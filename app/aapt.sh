#!/usr/bin/env bash
# Compile app res + AAR res with Debian aapt (v1) against the API 29 framework-res.apk.
# Produces R.java (non-final ids) for the app package, extra packages and every AAR package,
# the binary resource apk, and Robolectric's test_config.properties.
# Usage: aapt.sh <manifest> <app-res-dir> <app-assets-dir> <aars-dir> <out-dir> <extra-packages (colon separated)>
set -euo pipefail
MANIFEST=$1 APPRES=$2 ASSETS=$3 AARS=$4 OUT=$5 EXTRA=${6:-}
AAPT=${AAPT:-aapt}
FRAMEWORK=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }
rm -rf "$OUT/aar-res" "$OUT/r" "$OUT/robolectric"
mkdir -p "$OUT/aar-res" "$OUT/r" "$OUT/robolectric/com/android/tools"
A=(); [ -d "$ASSETS" ] && A=(-A "$ASSETS")   # assets go into the apk; no folder, no -A
S=() PKGS=()
for d in "$AARS"/*/; do
  n=$(basename "$d")
  [ -f "$d/AndroidManifest.xml" ] || continue
  # every AAR that has symbols gets its own R class (its classes.jar refers to <its package>.R)
  if [ -s "$d/R.txt" ]; then
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
  [ -d "$d/res" ] || continue
  cp -r "$d/res" "$OUT/aar-res/$n"
  S+=(-S "$OUT/aar-res/$n")
done
R="$OUT/aar-res"
# --- make aapt2-era AAR resources digestible for aapt v1 / API 29 ---
# 1. qualifier dirs for API 30+ (they reference android: resources API 29 lacks)
find "$R" -mindepth 2 -maxdepth 2 -type d -regextype posix-extended -regex '.*-v(3[0-9]|[4-9][0-9])(-.*)?' -exec rm -rf {} +
# 2. <id name=".."/> is aapt2-only syntax; attr redeclaring an android: attr with a format; android:lStar (API 31)
find "$R" -path '*/values*/*.xml' -exec sed -i -E \
  -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
  -e '/<attr name="android:lStar"\s*\/>/d' \
  -e 's#<dimen name="([^"]*)">(-?[0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
# 3. <macro> (aapt2-only, material >= 1.7): inline every @macro/NAME, then drop the definitions
grep -rhoE '<macro name="[^"]+">[^<]*</macro>' "$R" | sed -E -e 's/[&|\\]/\\&/g' \
  -e 's#<macro name="([^"]+)">([^<]*)</macro>#s|@macro/\1([^A-Za-z0-9_])|\2\\1|g#' > "$OUT/macros.sed" || true
if [ -s "$OUT/macros.sed" ]; then
  grep -rlE '@macro/|<macro ' "$R" | xargs sed -i -E -f "$OUT/macros.sed" -e '/<macro name=/d'
fi
# 4. forward references to ids declared later in the same layout; android:lStar in color state lists
find "$R" -name '*.xml' ! -path '*/values*' -exec sed -i -E -e 's#"@id/#"@+id/#g' -e 's# android:lStar="[^"]*"##g' {} +
ALL=$(printf '%s\n' "${PKGS[@]}" $(echo "$EXTRA" | tr ':' ' ') | sort -u | paste -sd: -)
"$AAPT" package -f -m --auto-add-overlay --non-constant-id \
  -M "$MANIFEST" -I "$FRAMEWORK" -S "$APPRES" "${S[@]}" "${A[@]}" \
  -J "$OUT/r" --extra-packages "$ALL" -F "$OUT/resources.ap_"
# androidx.core >= 1.7 reads R.styleable.ColorStateListItem_android_lStar (API 31 attr, stripped above):
# alias it to the index of its app-namespace twin ColorStateListItem_lStar, which carries the same meaning
find "$OUT/r" -name R.java -exec sed -i -E \
  's/^(\s*)public static int ColorStateListItem_lStar = ([0-9]+);/&\n\1public static int ColorStateListItem_android_lStar = \2;/' {} +
# Robolectric (4.18.1 DefaultManifestFactory) reads /com/android/tools/test_config.properties from the test
# class path, as AGP writes it; the assets are inside the apk (-A above).
APP_PACKAGE=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
cat > "$OUT/robolectric/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$(readlink -f "$MANIFEST")
android_resource_apk=$(readlink -f "$OUT/resources.ap_")
android_custom_package=$APP_PACKAGE
PROPS
echo "aapt: $(find "$OUT/r" -name R.java | wc -l) R classes, $(stat -c %s "$OUT/resources.ap_") bytes apk"
