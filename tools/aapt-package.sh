#!/usr/bin/env bash
# Compiles the app's resources together with the resources of every unpacked AAR,
# using Debian's aapt:
#   - writes R.java for the app package AND for every library package that has
#     resources (--extra-packages), so library code finds its R classes;
#   - writes the binary resource apk (resources.arsc + compiled xml/png + manifest)
#     that Robolectric loads through com/android/tools/test_config.properties.
# Usage: aapt-package.sh <basedir> <build-dir> <gen-src-dir> <resource-apk>
#   <build-dir>/aar-files/*.aar and <build-dir>/test-aar-files/*.aar (copied there by
#   maven-dependency-plugin) are unpacked into <build-dir>/aar/NAME and <build-dir>/test-aar/NAME.
set -euo pipefail
BASE=${1:?basedir}
BUILD=${2:?build dir}
GEN=${3:?generated source dir}
APK=${4:?resource apk path}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}

if ! command -v "$AAPT" >/dev/null 2>&1 || [ ! -f "$FRAMEWORK" ]; then
  echo "aapt or $FRAMEWORK missing: run tools/install-build-deps.sh (apt-get install aapt android-framework-res)" >&2
  exit 1
fi

AARS="$BUILD/aar"

# --- unpack AARs (only when the .aar is newer than its unpacked copy) ---
unpack() { # unpack <aar-files-dir> <dest-root>
  local src=$1 dest=$2 f name
  mkdir -p "$dest"
  [ -d "$src" ] || return 0
  for f in "$src"/*.aar; do
    [ -e "$f" ] || continue
    name=$(basename "$f" .aar)
    if [ ! -f "$dest/$name/.unpacked" ] || [ "$f" -nt "$dest/$name/.unpacked" ]; then
      rm -rf "${dest:?}/$name"; mkdir -p "$dest/$name"
      if command -v unzip >/dev/null 2>&1; then
        unzip -q -o "$f" -d "$dest/$name"
      else
        (cd "$dest/$name" && "${JAR:-jar}" xf "$f")
      fi
      touch "$dest/$name/.unpacked"
    fi
  done
}
unpack "$BUILD/aar-files" "$BUILD/aar"
unpack "$BUILD/test-aar-files" "$BUILD/test-aar"

res_args=(-S "$BASE/src/main/res")
# The UI-kit package of the first commit imports its own R (com.netease.nim.uikit.R).
pkgs=(com.netease.nim.uikit)
# Sorted for a stable order; the app's res comes first and wins on duplicates.
for d in $(ls -d "$AARS"/*/ 2>/dev/null | sort); do
  d=${d%/}
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
  fi
  # A library needs its own R class only if it declares resources (non-empty R.txt).
  if [ -s "$d/R.txt" ] && [ -f "$d/AndroidManifest.xml" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
    [ -n "$p" ] && pkgs+=("$p")
  fi
done

extra=()
if [ ${#pkgs[@]} -gt 0 ]; then
  extra=(--extra-packages "$(IFS=:; echo "${pkgs[*]}")")
fi

mkdir -p "$GEN" "$(dirname "$APK")"
"$AAPT" package -f -m \
  --auto-add-overlay \
  --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" \
  "${res_args[@]}" \
  -I "$FRAMEWORK" \
  -J "$GEN" \
  "${extra[@]}" \
  -F "$APK"
echo "aapt: R.java for the app + ${#pkgs[@]} library packages; resource apk $APK"
