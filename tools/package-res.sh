#!/usr/bin/env bash
# Packages src/main/res with Debian's aapt into target/resources.ap_, giving every resource the id
# that the committed R.java holds: a first pass lists what res/ defines, public.xml pins each name
# to its R.java value (a name that R.java lacks fails the build), and a second pass packages with it.
set -euo pipefail
framework=${1:-/usr/share/android-framework-res/framework-res.apk}
manifest=src/main/AndroidManifest.xml
res=src/main/res
rjava=src/main/java/cn/rensatec/rydb/R.java
out=${2:-target}
mkdir -p "$out/public-res/values"
rm -f "$out/public-res/values/public.xml"

aapt package -f -M "$manifest" -S "$res" -I "$framework" -F "$out/pass1.ap_"
aapt dump resources "$out/pass1.ap_" | awk '/spec resource 0x/ {sub(/^[^:]*:/, "", $4); sub(/:$/, "", $4); print $4}' |
awk -F/ -v rjava="$rjava" '
  BEGIN {
    while ((getline line < rjava) > 0) {
      if (match(line, /class [a-z]+ /)) { type = substr(line, RSTART + 6, RLENGTH - 7); continue }
      if (match(line, /int [A-Za-z0-9_]+ = 0x7f[0-9a-f]+/)) {
        split(substr(line, RSTART + 4, RLENGTH - 4), kv, / = /)
        id[type "/" kv[1]] = kv[2]
      }
    }
    print "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>"
  }
  {
    key = $1 "/" $2; gsub(/\./, "_", key)
    if (!(key in id)) { print "no R.java id for " $1 "/" $2 > "/dev/stderr"; bad = 1; next }
    # an id that only a layout declares with @+id must be declared here too, before it is pinned
    if ($1 == "id") printf "  <item type=\"id\" name=\"%s\"/>\n", $2
    printf "  <public type=\"%s\" name=\"%s\" id=\"%s\"/>\n", $1, $2, id[key]
  }
  END { print "</resources>"; exit bad }' > "$out/public-res/values/public.xml"

aapt package -f -M "$manifest" -S "$res" -S "$out/public-res" --auto-add-overlay \
  -I "$framework" -F "$out/resources.ap_"
