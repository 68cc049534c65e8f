#!/usr/bin/env bash
# Build step run by Maven (antrun, generate-sources): unpacks the AAR dependencies onto the class path,
# makes R.java and the resources apk with Debian's aapt, and writes Robolectric's test_config.properties.
# Installs aapt and android-framework-res when missing.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null 2>&1 || [ ! -f "$FW" ]; then
    export DEBIAN_FRONTEND=noninteractive
    apt-get update -qq && apt-get install -y -qq aapt android-framework-res >/dev/null
fi

uz() { unzip -qo "$@" || { r=$?; [ $r = 1 ] || [ $r = 11 ]; }; } # 11: nothing matched the exclusion

unpack() { # $1 = folder of AARs, $2 = classes output
    local dir=$1 out=$2
    mkdir -p "$out" "$T/aar"
    for aar in "$dir"/*.aar; do
        [ -f "$aar" ] || continue
        local name; name=$(basename "$aar" .aar)
        local x="$T/aar/$name"
        if [ ! -f "$x/.done" ] || [ ! -f "$out/.aar-$name" ]; then
            rm -rf "$x"; mkdir -p "$x"
            unzip -qo "$aar" -d "$x"
            if [ -f "$x/classes.jar" ]; then uz "$x/classes.jar" -d "$out" -x 'META-INF/*'; fi
            for j in "$x"/libs/*.jar; do if [ -f "$j" ]; then uz "$j" -d "$out" -x 'META-INF/*'; fi; done
            touch "$x/.done" "$out/.aar-$name"
        fi
    done
}
R_ONLY=${1:-}   # tools/check.sh passes a folder: only R.java is made there, nothing else is touched
[ -n "$R_ONLY" ] || unpack "$T/aars" "$T/classes"
# test AARs that the main scope does not already have
if [ -z "$R_ONLY" ]; then
mkdir -p "$T/aars-test-only"
for a in "$T"/aars-test/*.aar; do [ -f "$a" ] || continue; [ -f "$T/aars/$(basename "$a")" ] || cp -u "$a" "$T/aars-test-only/"; done
unpack "$T/aars-test-only" "$T/test-classes"
fi

# resources: the app's res first, then every main AAR's res
RES=(-S src/main/res)
PKGS=()
for aar in "$T"/aars/*.aar; do
    name=$(basename "$aar" .aar); x="$T/aar/$name"
    if [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then
        RES+=(-S "$x/res")
        p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)
        [ -n "$p" ] && PKGS+=("$p")
    fi
done
if [ -n "$R_ONLY" ]; then
    mkdir -p "$R_ONLY"
    aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FW" "${RES[@]}" -J "$R_ONLY" \
        --extra-packages "$(IFS=:; echo "${PKGS[*]}")"
    exit 0
fi
rm -rf "$T/merged-assets"; mkdir -p "$T/merged-assets"
[ -d src/main/assets ] && cp -r src/main/assets/. "$T/merged-assets/"
for aar in "$T"/aars/*.aar; do x="$T/aar/$(basename "$aar" .aar)"; [ -d "$x/assets" ] && cp -rn "$x/assets/." "$T/merged-assets/"; done
mkdir -p "$T/generated-sources/r"
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FW" "${RES[@]}" \
    -A "$T/merged-assets" -J "$T/generated-sources/r" --extra-packages "$EXTRA" -F "$T/resources.ap_"

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/$T/merged-assets
android_custom_package=com.fenberel.android
PROPS
echo "android-prep: ok (${#PKGS[@]} library packages with resources)"
