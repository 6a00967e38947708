#!/usr/bin/env bash
# Unpacks the AAR dependencies (their classes onto the class paths) and runs Debian's aapt over
# the app's and the libraries' resources: R sources and target/resources.ap_ for Robolectric.
set -e
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aar $T/generated-sources/r && mkdir -p $T/aar $T/classes $T/test-classes $T/generated-sources/r
args=() pkgs=()
unpack() { # aar, classes folder
  local d=$T/aar/$(basename "$1" .aar)
  unzip -qo "$1" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$2"; done
  [ "$2" = $T/classes ] || return 0
  [ -d "$d/res" ] && args+=(-S "$d/res")
  [ -d "$d/assets" ] && args+=(-A "$d/assets")
  pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml"))
}
main=$(tr ':' ' ' < $T/aars-main.txt)
for a in $main; do unpack "$a" $T/classes; done
for a in $(tr ':' ' ' < $T/aars-test.txt); do
  case " $main " in *" $a "*) ;; *) unpack "$a" $T/test-classes;; esac
done
rm -rf $T/classes/META-INF $T/test-classes/META-INF
IFS=:
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "${pkgs[*]}" -J $T/generated-sources/r -F $T/resources.ap_
