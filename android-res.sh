#!/bin/bash
# Runs in Maven's generate-sources phase (maven-antrun-plugin), after maven-dependency-plugin
# has copied every AAR into target/aar/. Usage: bash android-res.sh <target dir>
#  1. unzips each AAR to target/aar/<name>/, and its classes.jar (+ libs/*.jar) into
#     target/classes, so javac and Surefire see the library classes;
#  2. links src/main/res plus every AAR's res with Debian's aapt (v1) against the API 29
#     framework-res: target/resources.ap_ (what Robolectric loads) and R.java for the app
#     package and for each library package (--extra-packages);
#  3. compiles those R.java files into target/classes.
set -euo pipefail
T=${1:-target}
FW=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f "$FW" ]; then
  echo "android-res.sh: run 'apt-get install -y aapt android-framework-res' first" >&2
  exit 1
fi
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/aar-ids/values"
res=() pkgs=()
for a in "$T"/aar/*.aar; do
  d=${a%.aar}
  rm -rf "$d" && unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$T/classes"; fi
  done
  if [ -d "$d/res" ]; then
    # two aapt2-isms in AAR values that aapt v1 rejects:
    # <id name="x"/>, and a format on a reused android: attr inside <declare-styleable>
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
    res+=(-S "$d/res")
  fi
  # an R class for every library whose R.txt is not empty: its classes may read it
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
# aapt v1 also rejects a layout that names an id (@id/x) above the line creating it (@+id/x),
# as material's layouts do: declare up front every id that the libraries' R.txt list.
{ echo '<resources>'
  cat "$T"/aar/*/R.txt | awk '$1=="int" && $2=="id" {print "  <item type=\"id\" name=\"" $3 "\"/>"}' | sort -u
  echo '</resources>'; } > "$T/aar-ids/values/ids.xml"
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
# the first -S wins; later ones are overlays, hence --auto-add-overlay
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res -S "$T/aar-ids" "${res[@]}" \
  -I "$FW" -J "$T/generated-sources/r" --extra-packages "$extra" -F "$T/resources.ap_"
find "$T/generated-sources/r" -name R.java > "$T/r-sources.txt"
javac -nowarn -d "$T/classes" @"$T/r-sources.txt"
