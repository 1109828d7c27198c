#!/usr/bin/env bash
# Unpacks the AARs that Maven copied (their classes onto the class path), then lets Debian's aapt
# make R for the app and for each library that brings resources, and the resource table Robolectric reads.
set -euo pipefail
aars=$(realpath "$1"); target=$(realpath "$2"); gen=$3; framework=$4
libres=(); pkgs=()
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar); dir="$target/aar-unpacked/$name"
  if [ ! -d "$dir" ]; then mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"; fi
  out="$target/classes"
  case "$name" in androidx.test*) out="$target/aar-test-classes"; mkdir -p "$out";; esac
  if [ -f "$dir/classes.jar" ]; then (cd "$out" && unzip -qo "$dir/classes.jar"); fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    libres+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
ptr="$target/apklib/pulltorefresh"
[ -d "$ptr/res" ] || unzip -qo "$target/apklib/pulltorefresh.apklib" -d "$ptr"
if [ -d "$ptr/res" ]; then libres+=(-S "$ptr/res"); pkgs+=(com.handmark.pulltorefresh.library); fi
extra=$(IFS=:; echo "${pkgs[*]}")
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${libres[@]}" \
  --extra-packages "$extra" -I "$framework" "${assets[@]}" -J "$gen" -F "$target/resources.ap_"
# The first commit holds the app's Manifest.java (its permission): keep that one, not aapt's copy.
rm -f "$gen/com/wellaza/android/easylife/Manifest.java"
