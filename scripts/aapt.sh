#!/usr/bin/env bash
# Debian aapt (v1) against Debian's framework-res.apk (API 29):
#  - compiles the app's res/ plus every unpacked AAR's res/ into <build>/android/resources.ap_
#  - generates R.java for the app package and for each AAR package with resources
#    (--extra-packages) into <build>/generated-sources/r
#  - writes <build>/test-config/com/android/tools/test_config.properties for Robolectric
# Needs Debian packages aapt and android-framework-res.
# Usage: aapt.sh <AndroidManifest.xml> <res-dir> <aars-dir> <build-dir>
set -euo pipefail
MANIFEST=${1:?manifest}; APP_RES=${2:?res}; AARS=${3:?aars}; BUILD=${4:?build dir}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }
GEN=$BUILD/generated-sources/r; OUT=$BUILD/android; CFG=$BUILD/test-config/com/android/tools
rm -rf "$GEN" "$OUT"; mkdir -p "$GEN" "$OUT/assets" "$CFG"
# the app's assets (fonts ...) sit beside its res/
[ -d "$APP_RES/../assets" ] && cp -r "$APP_RES/../assets/." "$OUT/assets/"
app_pkg=$(grep -o 'package="[^"]*"' "$MANIFEST" | head -1 | cut -d'"' -f2)
res_args=(); [ -d "$APP_RES" ] && res_args+=(-S "$APP_RES")
pkgs=()
for d in "$AARS"/*/; do
  d=${d%/}; [ -f "$d/AndroidManifest.xml" ] || continue
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res_args+=(-S "$d/res")
  # library code reads its own <package>.R: one for every AAR that has resources
  [ -s "$d/R.txt" ] && [ "$p" != "$app_pkg" ] && pkgs+=("$p")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" "${res_args[@]}" -I "$FRAMEWORK" -J "$GEN" \
  ${extra:+--extra-packages "$extra"} \
  -A "$OUT/assets" -F "$OUT/resources.ap_"
cp "$MANIFEST" "$OUT/AndroidManifest.xml"
cat > "$CFG/test_config.properties" <<P
android_resource_apk=$OUT/resources.ap_
android_merged_manifest=$OUT/AndroidManifest.xml
android_merged_assets=$OUT/assets
android_custom_package=$app_pkg
P
echo "aapt: R for $app_pkg + ${#pkgs[@]} AAR packages from $(( ${#res_args[@]} / 2 )) res folders"
