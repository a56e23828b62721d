package de.bravaria.core.navigation
