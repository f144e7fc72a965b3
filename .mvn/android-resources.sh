#!/usr/bin/env bash
# Called by the build (antrun) in target/ after the AARs are unzipped to aar/main and aar/test:
# puts their classes on the class paths, makes them link with aapt v1 and makes R for the app and each library.
set -e
base="$1"; framework="$2"
for d in aar/main/*/ aar/test/*/; do
  out=classes; case "$d" in aar/test/*) out=test-classes;; esac
  mkdir -p "$out"
  for j in "$d"classes.jar "$d"libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$out" -x 'META-INF/*'
  done
done
# two rewrites that make the libraries' values link with aapt v1
for f in aar/main/*/res/values*/*.xml; do
  sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g;
             s#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g;
             s#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' "$f"
done
res=(-S "$base/src/main/res")
packages=app
for d in aar/main/*/; do
  [ -d "${d}res" ] && res+=(-S "${d}res")
  p=$(grep -o 'package="[^"]*"' "${d}AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && packages="$packages:$p"
done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
mkdir -p generated-sources/r test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  "${res[@]}" "${assets[@]}" -J generated-sources/r -F resources.ap_ --extra-packages "$packages"
cat > test-classes/com/android/tools/test_config.properties <<PROPS
android_custom_package=au.com.welvavan.stmary
android_resource_apk=$PWD/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
PROPS
