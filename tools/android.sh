#!/usr/bin/env bash
# Build step run by Maven in generate-sources, given the build directory (target): unpacks the AARs
# that Maven copied to target/aars, puts their classes on the class path (target/classes), runs aapt to make R and target/resources.ap_,
# writes Robolectric's test_config.properties and makes the stand-in server's certificate.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-$PWD/target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
res=() pkgs=()
for a in "$T"/aars/*.aar; do
  d="$T/aar/$(basename "$a" .aar)"
  unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/classes"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "$extra"
# the project keeps its own cn.zalradex.chunsun.Manifest
rm -f "$T/generated-sources/r/cn/zalradex/chunsun/Manifest.java"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=cn.zalradex.chunsun
PROPS
# a self-signed certificate for the server names in stubs/hosts, trusted by the test JVM
if [ ! -f "$T/truststore.jks" ]; then
  san=$(awk '!/^#/ && NF > 1 {for (i = 2; i <= NF; i++) printf "%sDNS:%s", (n++ ? "," : ""), $i}' stubs/hosts)
  openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj "/CN=chunsun.example" \
    -addext "subjectAltName=$san" -keyout "$T/server.key" -out "$T/server.crt" 2>/dev/null
  keytool -importcert -noprompt -alias stand-in -file "$T/server.crt" \
    -keystore "$T/truststore.jks" -storepass changeit >/dev/null
fi
