#!/usr/bin/env python3
"""Renames the old support-library types to their androidx names (the rename Jetifier does) in the
class files and XML under the given folders, using the type map of jetifier-core's default config.
Usage: jetify.py <jetifier-core.jar> <dir> [<dir> ...]"""
import json
import os
import re
import struct
import sys
import zipfile

config = zipfile.ZipFile(sys.argv[1]).read("default.generated.config").decode("utf-8")
types = json.loads(re.sub(r"^\s*#.*$", "", config, flags=re.M))["map"]["types"]
SLASHED = {k.encode(): v.encode() for k, v in types.items()}
DOTTED = {k.replace("/", ".").encode(): v.replace("/", ".").encode() for k, v in types.items()}
PATTERN = re.compile(rb"android([/.])support\1[\w/.$]+")


def rename(match):
    name = match.group(0)
    table = SLASHED if match.group(1) == b"/" else DOTTED
    outer, sep, inner = name.partition(b"$")
    return table.get(outer, outer) + sep + inner


def rewrite_class(data):
    out = bytearray(data[:10])
    count = struct.unpack(">H", data[8:10])[0]
    pos, index = 10, 1
    sizes = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}
    while index < count:
        tag = data[pos]
        if tag == 1:
            length = struct.unpack(">H", data[pos + 1:pos + 3])[0]
            text = PATTERN.sub(rename, data[pos + 3:pos + 3 + length])
            out += bytes([1]) + struct.pack(">H", len(text)) + text
            pos += 3 + length
        else:
            out += data[pos:pos + 1 + sizes[tag]]
            pos += 1 + sizes[tag]
        index += 2 if tag in (5, 6) else 1
    return bytes(out + data[pos:])


for top in sys.argv[2:]:
    for folder, _, files in os.walk(top):
        for name in files:
            path = os.path.join(folder, name)
            if not name.endswith((".class", ".xml")):
                continue
            with open(path, "rb") as f:
                data = f.read()
            new = rewrite_class(data) if name.endswith(".class") else PATTERN.sub(rename, data)
            if new != data:
                with open(path, "wb") as f:
                    f.write(new)
