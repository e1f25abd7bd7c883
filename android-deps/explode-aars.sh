#!/usr/bin/env bash
# Unzip every copied AAR into <aars-dir>/<artifactId>/ (res, R.txt, AndroidManifest.xml for aapt)
# and explode its classes.jar and libs/*.jar into <classes-dir> (this module's "jar" on the reactor class path).
# Usage: explode-aars.sh <aar-files-dir> <aars-dir> <classes-dir>
set -euo pipefail
FILES=$1 AARS=$2 CLASSES=$3
rm -rf "$AARS"; mkdir -p "$AARS" "$CLASSES"
for f in "$FILES"/*.aar; do
  n=$(basename "$f" .aar)
  mkdir -p "$AARS/$n"
  unzip -q -o "$f" -d "$AARS/$n"
  for j in "$AARS/$n/classes.jar" "$AARS/$n"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -x 'META-INF/MANIFEST.MF' -d "$CLASSES"
  done
done
# support-compat is here for its classes only (ARouter calls android.support.v4 ActivityCompat);
# its res repeats androidx.core's under older formats, which aapt rejects
rm -rf "$AARS/support-compat/res" "$AARS/support-interpolator/res"
echo "exploded $(ls "$FILES"/*.aar | wc -l) AARs into $CLASSES"
