#!/usr/bin/perl
# Stand-in for the web server's shapefile reader that TeleAtlasLevelConverter.getCsv runs as
# "perl /var/www/html/deus/temp/test.pl <path without extension>".
# Reads <path>.shp, <path>.shx and <path>.dbf with Geo::Shapelib (Debian: libgeo-shapelib-perl)
# and prints one wall record per line segment of each shape:
#   x1,y1,x2,y2,thickness,material;
# with the coordinates as the shapefile holds them (metres), the thickness in cm from the .dbf
# field THICKNESS and the material code from the .dbf field MATERIAL (1 layered drywall, 2 and 4
# brick, 3 concrete, 5 wood, 9 glass; any other code is read as metal).
use strict;
use warnings;
use Geo::Shapelib;

my $prefix = shift or die "usage: test.pl <shapefile path without extension>\n";
my $shapefile = new Geo::Shapelib $prefix;
my @names = @{ $shapefile->{FieldNames} };
my ($thickness) = grep { uc $names[$_] eq 'THICKNESS' } 0 .. $#names;
my ($material) = grep { uc $names[$_] eq 'MATERIAL' } 0 .. $#names;
die "$prefix.dbf has no THICKNESS and MATERIAL fields\n" unless defined $thickness && defined $material;

for my $i (0 .. $#{ $shapefile->{Shapes} }) {
    my $shape = $shapefile->{Shapes}[$i];
    my $record = $shapefile->{ShapeRecords}[$i];
    my @vertices = @{ $shape->{Vertices} };
    # the first vertex of each part; a segment does not join two parts
    my @starts = map { $_->[0] } @{ $shape->{Parts} || [] };
    my %start = map { $_ => 1 } @starts;
    for my $v (1 .. $#vertices) {
        next if $start{$v};
        my ($a, $b) = ($vertices[$v - 1], $vertices[$v]);
        print join(',', $a->[0], $a->[1], $b->[0], $b->[1], $record->[$thickness], $record->[$material]), ";\n";
    }
}
