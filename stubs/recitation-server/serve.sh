#!/bin/sh
# A stand-in for the recitation server: serves the folder given (default ~/recitation) over HTTP
# on port 8000. The folder holds the user's mp3 files laid out as <reciter folder>/SSSAAA.mp3
# (e.g. alafasy/113001.mp3) and translation/SSSAAA.mp3.
exec python3 -m http.server 8000 --directory "${1:-$HOME/recitation}"
