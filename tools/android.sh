#!/usr/bin/env bash
# Android build steps that no Maven plugin does here (run by the build):
#   aars <aars target>: unpacks each AAR in <target>/aars: its classes into <target>/classes,
#                       its res into <target>/aar-res/<name>, its package into <target>/aar-packages
#   aapt <root> <aars target> <app target>: R.java for the app, AdsUtil's package and the libraries,
#                       and the resources APK that Robolectric reads
#   tls <app target>:   a key for the local HTTPS replacement server, which the tests trust,
#                       and the tests' temporary folder
set -euo pipefail
case "$1" in
aars)
  t=$2; rm -rf "$t/aar-res" "$t/aar-unpacked"; mkdir -p "$t/classes" "$t/aar-res"; : > "$t/aar-packages"
  for a in "$t"/aars/*.aar; do
    n=$(basename "$a" .aar); d="$t/aar-unpacked/$n"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$t/classes"; done
    sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1 >> "$t/aar-packages"
    if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
      mv "$d/res" "$t/aar-res/$n"
      # aapt 1 rejects a format on the framework's own attributes inside styleables
      find "$t/aar-res/$n" -path '*/values*' -name '*.xml' -exec \
        sed -i -E 's/(<attr [^>]*name="android:[^"]*"[^>]*) format="[^"]*"/\1/; s/(<attr [^>]*) format="[^"]*"([^>]*name="android:)/\1\2/' {} +
    fi
  done ;;
aapt)
  { command -v aapt && [ -f /usr/share/android-framework-res/framework-res.apk ]; } >/dev/null || { apt-get update -qq && apt-get install -y -qq aapt android-framework-res; }
  root=$2; a=$3; t=$4; mkdir -p "$t/generated-sources/r" "$t/assets"
  res=(); for r in "$a"/aar-res/*; do res+=(-S "$r"); done
  pk=$( (cat "$a/aar-packages"; echo com.belmetro.wallpaper.app.unity_ads) | sort -u | paste -sd: )
  aapt package -f -m -J "$t/generated-sources/r" -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -F "$t/resources.ap_" --auto-add-overlay --extra-packages "$pk" ;;
tls)
  k="$2/local-tls.jks"; mkdir -p "$2/tmp"
  [ -f "$k" ] || keytool -genkeypair -alias local -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost \
    -ext SAN=dns:webhook.service.example,dns:subscriptions.example,dns:sub.example,dns:localhost -keystore "$k" -storetype JKS \
    -storepass changeit -keypass changeit ;;
esac
