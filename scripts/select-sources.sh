#!/usr/bin/env bash
# Links the app's sources into <out>, leaving out each path listed in <exclude-list>
# (relative to <src>; '#' starts a comment). With ALL=true every file is linked.
# Usage: select-sources.sh <src> <exclude-list> <out> [ALL]
set -euo pipefail
SRC=${1:?src}; LIST=${2:?exclude list}; OUT=${3:?out}; ALL=${4:-false}
rm -rf "$OUT"; mkdir -p "$OUT"
declare -A skip=()
if [ "$ALL" != true ] && [ -f "$LIST" ]; then
  while read -r line; do line=${line%%#*}; line=${line//[[:space:]]/}; [ -n "$line" ] && skip[$line]=1; done < "$LIST"
fi
n=0
while IFS= read -r -d '' f; do
  rel=${f#"$SRC"/}
  [ -n "${skip[$rel]:-}" ] && continue
  mkdir -p "$OUT/$(dirname "$rel")"; ln -s "$f" "$OUT/$rel"; n=$((n+1))
done < <(find "$SRC" -type f \( -name '*.kt' -o -name '*.java' \) -print0)
echo "select-sources: $n files, ${#skip[@]} excluded"
