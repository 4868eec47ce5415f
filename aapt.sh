#!/bin/bash
# Joins the Android libraries (aars copied by Maven) to the build: their classes go into the
# class output, as an APK holds them, and aapt makes R and the resource apk from the app's
# resources and theirs, and from its assets with pdf.js (unpacked by Maven) beside them.
# Debian's aapt and android-framework-res are installed where they are missing.
set -e
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res
fi
cd target
mkdir -p aar classes test-classes generated-sources/r assets
cp -r ../src/main/assets/. pdfjs/META-INF/resources/webjars/pdfjs-dist/*/legacy/build/*.js assets/
res=() packages=()
for aar in aars/*.aar; do
  dir=aar/$(basename "$aar" .aar)
  rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
  out=classes
  case "$dir" in aar/monitor|aar/espresso*) out=test-classes ;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out" -x 'META-INF/*'
  done
  [ -d "$dir"/res ] && res+=(-S "$dir"/res)
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir"/AndroidManifest.xml | head -1)")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" -J generated-sources/r \
  -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" -A assets \
  -I /usr/share/android-framework-res/framework-res.apk -F resources.ap_
rm -f generated-sources/r/com/calrario/truebeautyaesthetics/Manifest.java
