#!/bin/bash
# Usage: android-res.sh main|test <basedir> [android-all.jar]
# main: unpack AARs listed (in Maven resolution order) in target/aar-main.txt:
#       classes.jar + libs/*.jar -> target/classes, res/ + AndroidManifest.xml -> target/aar/<name>/
#       then run Debian aapt to produce R.java (app + every library package) and target/resources.ap_
# test: unpack test-only AARs' classes (target/aar-test.txt) into target/test-classes and
#       write com/android/tools/test_config.properties for Robolectric
set -euo pipefail
mode=$1; base=$(cd "$2" && pwd); t=$base/target
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
APP_PACKAGE=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$base/src/main/AndroidManifest.xml" | head -1)

# AAR resources are written for aapt2; rewrite the few aapt2-only constructs aapt (v1) rejects:
#  <id name="x"/> -> <item type="id" name="x"/>;  duplicate <attr> inside one <declare-styleable> -> dropped;
#  format="..." on a re-declared android: attr -> dropped;  forward "@id/x" references in XML files -> "@+id/x"
fix_values() {
  [ -d "$1/res" ] || return 0
  find "$1/res" -name '*.xml' ! -path '*/values*' -print0 | xargs -0 -r perl -i -pe 's{"\@id/}{"\@+id/}g'
  # <macro name="m">value</macro> (aapt2 only, material >= 1.6): inline every @macro/m, drop the definitions
  find "$1/res" -name '*.xml' -print0 | xargs -0 -r perl -0777 -e '
    my (%m, %txt); for my $f (@ARGV) { open my $h, "<", $f or die; local $/; $txt{$f} = <$h>;
      $m{$1} = $2 while $txt{$f} =~ m{<macro\s+name="([^"]+)"\s*>(.*?)</macro>}gs; }
    exit 0 unless %m;
    my $x = sub { my $v = shift; 1 while $v =~ s{\@macro/([\w.]+)}{exists $m{$1} ? $m{$1} : "\@macro-missing/$1"}ge; $v };
    for my $f (keys %txt) { my $s = $txt{$f};
      $s =~ s{\s*<macro\s+name="[^"]+"\s*>.*?</macro>}{}gs; $s =~ s{(\@macro/[\w.]+)}{$x->($1)}ge;
      if ($s ne $txt{$f}) { open my $w, ">", $f or die; print $w $s; } }'
  find "$1/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r perl -0777 -i -pe '
    s{<id\s+name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
    s{<attr\s+format="[^"]*"\s+name="(android:[^"]+)"}{<attr name="$1"}g;
    s{<dimen\s+name="([^"]+)"\s*>\s*(-?[\d.]+%p?)\s*</dimen>}{<item type="dimen" name="$1" format="fraction">$2</item>}g;
    s{<attr\s+name="(android:[^"]+)"\s+format="[^"]*"}{<attr name="$1"}g;
    s{(<declare-styleable\b.*?</declare-styleable>)}{ my %seen; (my $b = $1) =~ s/(\s*<attr\s+name="([^"]+)"[^>]*?\/>)/$seen{$2}++ ? "" : $1/ge; $b }gse;
  '
}

unpack_classes() {  # $1 = list file, $2 = destination classes dir, $3 = list of AARs to skip
  local list=$1 dest=$2 skip=${3:-/dev/null} aar name d
  mkdir -p "$dest"
  { tr ':' '\n' < "$list"; echo; } | while read -r aar; do
    [ -n "$aar" ] || continue
    tr ':' '\n' < "$skip" | grep -qxF "$aar" && continue
    name=$(basename "$aar" .aar); d=$t/aar/$name
    if [ ! -f "$d/.done" ]; then
      rm -rf "$d"; mkdir -p "$d"
      unzip -q -o "$aar" -d "$d"
      fix_values "$d"
      touch "$d/.done"
    fi
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -q -o "$j" -d "$dest"; fi
    done
  done
}

if [ "$mode" = main ]; then
  unpack_classes "$t/aar-main.txt" "$t/classes"
  res_dirs=("$base/src/main/res"); pkgs=()
  for aar in $(tr ':' ' ' < "$t/aar-main.txt"); do
    d=$t/aar/$(basename "$aar" .aar)
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_dirs+=("$d/res"); fi
    # library R classes are needed only for AARs whose code references resources (non-empty R.txt)
    if [ -s "$d/R.txt" ] || { [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; }; then
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
  done
  res_args=(); for r in "${res_dirs[@]}"; do res_args+=(-S "$r"); done
  extra=$(printf '%s\n' "${pkgs[@]}" | grep -v "^$APP_PACKAGE\$" | sort -u | paste -sd:)
  # assets: src/main/assets plus belcatalog.db, built from its schema src/main/db/belcatalog.sql
  rm -rf "$t/assets"; mkdir -p "$t/assets"
  if [ -d "$base/src/main/assets" ]; then cp -r "$base/src/main/assets/." "$t/assets/"; fi
  python3 -c 'import sqlite3, sys; db = sqlite3.connect(sys.argv[2]); db.executescript(open(sys.argv[1]).read()); db.commit()' \
    "$base/src/main/db/belcatalog.sql" "$t/assets/belcatalog.db"
  asset_args=(-A "$t/assets")
  # Debian's framework-res.apk is API 29. Framework resources newer than that (android:lStar, API 31, used by
  # androidx.core >= 1.7; @android:color/system_* used by material >= 1.5 ...) are declared in a tiny extra
  # "android" package with their real ids, taken from android.R$<type> of the android-all jar (-I, 2nd).
  include_args=(-I "$FRAMEWORK_RES")
  aapt dump resources "$FRAMEWORK_RES" 2>/dev/null \
    | sed -n 's/.*spec resource 0x[0-9a-f]* android:\([a-z]*\/[A-Za-z_0-9.]*\):.*/\1/p' | sort -u > "$t/fw-res.txt"
  { grep -rhoE '(name="android:|\?android:attr/|\?android:)[A-Za-z_0-9]+' "${res_dirs[@]}" | sed -E 's/.*[:/]/attr\//' || true
    grep -rhoE '@android:[a-z]+/[A-Za-z_0-9.]+' "${res_dirs[@]}" | sed 's/@android://' || true
  } | sort -u > "$t/used-fw-res.txt"
  missing=$(comm -23 "$t/used-fw-res.txt" "$t/fw-res.txt")
  if [ -n "$missing" ]; then
    android_all=${3:?android-all jar needed to look up ids of: $missing}
    fx=$t/framework-extra; rm -rf "$fx"; mkdir -p "$fx/res/values"
    echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$fx/AndroidManifest.xml"
    { echo '<resources>'
      for type in $(printf '%s\n' $missing | cut -d/ -f1 | sort -u); do
        javap -constants -cp "$android_all" "android.R\$$type" > "$t/android-R-$type.txt"
        for n in $(printf '%s\n' $missing | sed -n "s:^$type/::p"); do
          f=${n//./_}; id=$(sed -n "s/.* int $f = \([0-9]*\);/\1/p" "$t/android-R-$type.txt")
          [ -n "$id" ] || { echo "unknown framework resource android:$type/$n" >&2; exit 1; }
          case $type in   # the value is a placeholder: at test time Robolectric uses the real API-35 framework
            attr)  printf '  <attr name="%s"/>\n' "$n" ;;
            color) printf '  <color name="%s">#ff000000</color>\n' "$n" ;;
            dimen) printf '  <dimen name="%s">0dp</dimen>\n' "$n" ;;
            style) printf '  <style name="%s"/>\n' "$n" ;;
            *)     printf '  <item type="%s" name="%s">@null</item>\n' "$type" "$n" ;;
          esac
          printf '  <public type="%s" name="%s" id="0x%08x"/>\n' "$type" "$n" "$id"
        done
      done
      echo '</resources>'; } > "$fx/res/values/values.xml"
    aapt package -f -x -M "$fx/AndroidManifest.xml" -S "$fx/res" -F "$fx/framework-extra.apk"
    include_args+=(-I "$fx/framework-extra.apk")
  fi
  rm -rf "$t/generated-sources/r"; mkdir -p "$t/generated-sources/r"
  set -x
  aapt package -f -m --auto-add-overlay --no-version-vectors \
    --extra-packages "$extra" \
    -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" "${asset_args[@]}" \
    "${include_args[@]}" \
    -J "$t/generated-sources/r" -F "$t/resources.ap_" 2>&1 | { grep -v 'ResourceType W' || true; }
else
  unpack_classes "$t/aar-test.txt" "$t/test-classes" "$t/aar-main.txt"
  cfg=$t/generated-test-resources/config/com/android/tools
  mkdir -p "$cfg"
  cat > "$cfg/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_resources=$base/src/main/res
android_merged_assets=$t/assets
android_resource_apk=$t/resources.ap_
android_custom_package=$APP_PACKAGE
PROPS
fi
