#!/usr/bin/env bash
# Android resource + AAR step for a plain Maven build (run by exec-maven-plugin in generate-sources,
# after maven-dependency-plugin copied every .aar to target/aar-files (main) and target/test-aar-files (test)).
#  - classes.jar (+ libs/*.jar) of each aar  -> target/classes (resp. target/test-classes)
#  - aapt: app res first, then one -S per aar res dir; R.java for the app + every aar package
#  - resources apk (with assets) + com/android/tools/test_config.properties for Robolectric binary resources
# usage: aapt-build.sh <basedir> <build-dir> <framework-res.apk> <app-package>
set -euo pipefail
BASE=$1 OUT=$2 FW=$3 APP_PKG=$4
GEN=$OUT/generated-sources/r
rm -rf "$GEN"; mkdir -p "$GEN" "$OUT/classes" "$OUT/test-classes/com/android/tools"

unzip_aars() {  # unzip_aars <dir-with-.aar-files> <dest>: one folder per aar, named group.artifact-version
  rm -rf "$2"; mkdir -p "$2"; [ -d "$1" ] || return 0
  find "$1" -name '*.aar' | sort | while IFS= read -r f; do
    rel=${f#"$1"/}; d="$2/$(echo "${rel%.aar}" | tr / .)"; mkdir -p "$d"; unzip -qo "$f" -d "$d"
  done
}
unzip_aars "$OUT/aar-files" "$OUT/aars"
unzip_aars "$OUT/test-aar-files" "$OUT/test-aars"

explode() {  # explode <aar-root> <classes-dir>: copy every aar's jars' contents into a classes dir
  [ -d "$1" ] || return 0
  find "$1" \( -name classes.jar -o -path '*/libs/*.jar' \) -print0 | sort -z |
    while IFS= read -r -d '' j; do unzip -qo "$j" -d "$2"; done
  rm -f "$2/META-INF/MANIFEST.MF"
}
explode "$OUT/aars" "$OUT/classes"
explode "$OUT/test-aars" "$OUT/test-classes"

# aapt1 compatibility fix-ups of AGP-7+/aapt2-era library values (edits only the unzipped copies):
#  <id name="x"/> -> <item type="id" name="x"/>;  <attr format=".." name="android:x"/> -> <attr name="android:x"/>
find "$OUT/aars" -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r sed -i \
  -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="android:\([^"]*\)"#<attr name="android:\1"#g'

# aapt1 cannot resolve forward @id/x references to an @+id/x declared later (aapt2 can; material 1.4.0 needs it):
# declare every @+id used by any library or app xml up front in a generated values file.
IDS=$OUT/generated-res/aapt-ids; rm -rf "$IDS"; mkdir -p "$IDS/values"
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_.]+' "$OUT/aars" "$BASE/src/main/res" --include='*.xml' | sed 's#@+id/##' | sort -u |
    sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'; } > "$IDS/values/ids.xml"

res_args=(); pkgs=()
while IFS= read -r man; do
  d=$(dirname "$man")
  pkg=$(tr '\n' ' ' < "$man" | sed -n 's/.*<manifest[^>]*[[:space:]]package="\([^"]*\)".*/\1/p')
  # an R class is needed only for aars that declare symbols (non-empty R.txt)
  [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ] && [ -s "$d/R.txt" ] && pkgs+=("$pkg")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
done < <(find "$OUT/aars" -name AndroidManifest.xml | sort)
# the stand-ins' own resources (stubs/res), with an R of the stand-in package that uses them
if [ -d "$BASE/stubs/res" ]; then res_args=(-S "$BASE/stubs/res" "${res_args[@]}"); pkgs+=(de.blinkt.openvpn); fi
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

assets=(); [ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" "${res_args[@]}" -S "$IDS/" \
  "${assets[@]}" \
  -I "$FW" \
  -J "$GEN" \
  --extra-packages "$extra" \
  -F "$OUT/resources.ap_"

cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_custom_package=$APP_PKG
PROPS
echo "aapt-build: $(( ${#res_args[@]} / 2 )) aar res dirs, R for $APP_PKG + $(echo "$extra" | tr ':' '\n' | wc -l) library packages"
