#!/usr/bin/env bash
# Run by Maven (antrun, phase generate-sources) after maven-dependency-plugin has copied
# every AAR of the dependency tree to $TARGET/aar/<scope>/ (useSubDirectoryPerScope).
#  1. unpacks each AAR; classes.jar + libs/*.jar go into target/classes (test-scope AARs
#     into target/test-classes), so javac, kotlinc and surefire all see them;
#  2. runs aapt (Debian's, v10) over the app res/ + every AAR res/ (app first = highest
#     priority, then AARs by file name) to generate R.java with final ids for the app package
#     and for every library package whose R.txt is not empty (--extra-packages), and packages
#     the compiled resources (+ assets) into target/resources.ap_;
#  3. writes com/android/tools/test_config.properties for Robolectric (binary resources).
# Needs: apt-get install aapt android-framework-res unzip
set -euo pipefail

BASEDIR=$1          # ${project.basedir}
TARGET=$2           # ${project.build.directory}
APP_PACKAGE=$3      # the manifest package
OWN_PACKAGES=${4:-} # packages of the app's own code that use R too (colon-separated)
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
APP_RES=$BASEDIR/src/main/res
STUB_RES=$BASEDIR/stubs/res
APP_ASSETS=$BASEDIR/src/main/assets
AARS=$TARGET/aar
EXPLODED=$TARGET/aar-exploded
GEN=$TARGET/generated-sources/r
CLASSES=$TARGET/classes
TEST_CLASSES=$TARGET/test-classes
AP=$TARGET/resources.ap_

for tool in aapt unzip; do
  command -v "$tool" >/dev/null || { echo "android-prep: '$tool' not found (apt-get install aapt android-framework-res unzip)" >&2; exit 1; }
done
[ -f "$FRAMEWORK_RES" ] || { echo "android-prep: $FRAMEWORK_RES missing (apt-get install android-framework-res)" >&2; exit 1; }

rm -rf "$EXPLODED" "$GEN" "$AP"
mkdir -p "$EXPLODED" "$GEN" "$CLASSES" "$TEST_CLASSES/com/android/tools"

res_args=()
[ -d "$STUB_RES" ] && res_args=(-S "$STUB_RES")
asset_args=()
[ -d "$APP_ASSETS" ] && asset_args=(-A "$APP_ASSETS")
packages=()
shopt -s nullglob
for scope_dir in "$AARS"/*/; do
  scope=$(basename "$scope_dir")
  for aar in "$scope_dir"*.aar; do
    dir=$EXPLODED/$(basename "$aar" .aar)
    unzip -qq -o "$aar" -d "$dir"
    out=$CLASSES
    [ "$scope" = test ] && out=$TEST_CLASSES   # test-only AARs (androidx.test:monitor, ...)
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      unzip -qq -o "$jar" -d "$out"
      if [ "$scope" = test ]; then
        # androidx.test:monitor 1.8.0 ships a .kotlin_module (Kotlin 1.9 metadata) that crashes kotlinc 1.7.22
        for f in $(unzip -Z1 "$jar" | grep '^META-INF/.*\.kotlin_module$' || true); do rm -f "$out/$f"; done
      fi
    done
    [ "$scope" = test ] && continue   # their resources are not merged
    has_res=
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      has_res=1
      res_args+=(-S "$dir/res")
    fi
    [ -d "$dir/assets" ] && asset_args+=(-A "$dir/assets")
    # A library needs an R class iff its R.txt lists symbols (no R.txt, as in old AARs: iff it has res/).
    if [ -s "$dir/R.txt" ] || { [ ! -e "$dir/R.txt" ] && [ -n "$has_res" ]; }; then
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
      [ -n "$pkg" ] && [ "$pkg" != "$APP_PACKAGE" ] && packages+=("$pkg")
    fi
  done
done

extra=$(printf '%s\n' "${packages[@]}" ${OWN_PACKAGES//:/ } | sort -u | paste -sd: -)

# First -S wins: app resources override library ones.
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" -S "$APP_RES" "${res_args[@]}" "${asset_args[@]}" \
  -I "$FRAMEWORK_RES" -J "$GEN" ${extra:+--extra-packages "$extra"} -F "$AP"

# Robolectric (binary resources mode) reads this from the test class path.
cat > "$TEST_CLASSES/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$AP
android_custom_package=$APP_PACKAGE
EOF
